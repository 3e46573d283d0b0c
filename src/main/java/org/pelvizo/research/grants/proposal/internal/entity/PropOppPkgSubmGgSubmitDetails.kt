/*
 * Holds the status that Grants.gov reports for a submission: status text and time, agency notes
 * and tracking number, the received time, the title and an optional application zip file.
 * Integration errors are linked through their own join table, so one detail row can have many
 * errors. Saving or deleting the details cascades to both the zip file and the linked errors.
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
import jakarta.persistence.JoinTable
import jakarta.persistence.ManyToMany
import jakarta.persistence.OneToOne
import java.time.Instant
import org.hibernate.annotations.CreationTimestamp
import org.hibernate.annotations.UpdateTimestamp

/**
 * This class keeps Kotlin's generated equals, hashCode and toString, which use every constructor
 * property, including the lazy ggApplicationZip and integrationErrors links. The error set
 * defaults to an empty read-only set.
 */
@Entity
data class PropOppPkgSubmGgSubmitDetails(

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    val id: Long? = null,

    @Column(name = "status_detail")
    val statusDetail: String?,

    @Column(name = "agency_notes")
    val agencyNotes: String?,

    @Column(name = "agency_tracking_number")
    val agencyTrackingNumber: String?,

    @Column(name = "grants_gov_application_status")
    val grantsGovApplicationStatus: String?,

    @Column(name = "received_date_time")
    val receivedDateTime: Instant?,

    @Column(name = "status_date_time")
    val statusDateTime: Instant?,

    @Column(name = "submission_title")
    val submissionTitle: String?,

    @OneToOne(cascade = [CascadeType.ALL], fetch = FetchType.LAZY)
    @JoinColumn(name = "gg_application_zip_id", unique = true)
    val ggApplicationZip: File?,

    @Column(name = "inserted_at", nullable = false, updatable = false)
    @CreationTimestamp
    val insertedAt: Instant? = null,

    @Column(name = "updated_at", nullable = false)
    @UpdateTimestamp
    val updatedAt: Instant? = null,

    @ManyToMany(cascade = [CascadeType.ALL], fetch = FetchType.LAZY)
    @JoinTable(
        name = "PROP_OPP_PKG_SUBM_GG_SUBMIT_DETAILS_TO_INTEGRATION_ERROR",
        joinColumns = [JoinColumn(name = "prop_opp_pkg_subm_gg_submit_detail_id")],
        inverseJoinColumns = [JoinColumn(name = "integration_error_id")]
    )
    val integrationErrors: Set<IntegrationError> = emptySet()
) {
}
