/*
 * Stores the result of submitting one proposal opportunity package to Grants.gov. It holds a
 * tracking number that must be unique across rows, a received time, an optional integration error
 * and optional Grants.gov and NIH detail rows. Saving or deleting this row also saves or deletes
 * the error and detail rows. The required link to its PropOppPkgSubmission is not cascaded.
 * Hibernate fills the insert and update times.
 */
package org.pelvizo.research.grants.proposal.internal.entity

import jakarta.persistence.CascadeType
import jakarta.persistence.Column
import jakarta.persistence.Entity
import jakarta.persistence.FetchType
import jakarta.persistence.GeneratedValue
import jakarta.persistence.GenerationType
import jakarta.persistence.Id
import jakarta.persistence.JoinColumn
import jakarta.persistence.OneToOne
import java.time.Instant
import org.hibernate.annotations.CreationTimestamp
import org.hibernate.annotations.UpdateTimestamp

/**
 * The unique, non-null submission join column allows at most one row per PropOppPkgSubmission, and
 * a row can't be saved without one.
 */
@Entity
data class PropOppPkgSubmGgSubmit(

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    val id: Long? = null,

    @Column(name = "grants_gov_tracking_number", unique = true)
    val grantsGovTrackingNumber: String?,

    @Column(name = "received_date_time")
    val receivedDateTime: Instant?,

    @OneToOne(cascade = [CascadeType.ALL], fetch = FetchType.LAZY)
    @JoinColumn(name = "integration_error_id", unique = true)
    val integrationError: IntegrationError?,

    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "prop_opp_pkg_submission_id", unique = true, nullable = false)
    var propOppPkgSubmission: PropOppPkgSubmission,

    @OneToOne(cascade = [CascadeType.ALL], fetch = FetchType.LAZY)
    @JoinColumn(name = "prop_opp_pkg_subm_gg_submit_detail_id", unique = true)
    val propOppPkgSubmGgSubmitDetail: PropOppPkgSubmGgSubmitDetails?,

    @OneToOne(cascade = [CascadeType.ALL], fetch = FetchType.LAZY)
    @JoinColumn(name = "prop_opp_pkg_subm_nih_submit_detail_id", unique = true)
    val propOppPkgSubmNihSubmitDetail: PropOppPkgSubmNihSubmitDetails?,

    @Column(name = "inserted_at", nullable = false, updatable = false)
    @CreationTimestamp
    val insertedAt: Instant? = null,

    @Column(name = "updated_at", nullable = false)
    @UpdateTimestamp
    val updatedAt: Instant? = null
) {
    // The submission links back to this row, so these leave it and the lazy links out.
    override fun equals(other: Any?) = this === other || other is PropOppPkgSubmGgSubmit && id != null && id == other.id

    /**
     * A null id hashes to 0, so all unsaved rows share one hash, and the hash changes once the
     * database assigns the id.
     */
    override fun hashCode() = id.hashCode()

    override fun toString() = "PropOppPkgSubmGgSubmit(id=$id, grantsGovTrackingNumber=$grantsGovTrackingNumber)"
}
