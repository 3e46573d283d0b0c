/*
 * Persists one record of a submission's tracking details as a JPA entity, with one nullable column
 * per value: status values and their dates, contacts, meeting dates and locations, and grant
 * number parts. The database assigns the id on insert, and Hibernate fills the insert and update
 * timestamps, so new instances leave those three values null. Linked IntegrationError rows are
 * joined through a separate join table, not through a foreign key on either entity.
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

import java.time.Instant

import org.hibernate.annotations.CreationTimestamp
import org.hibernate.annotations.UpdateTimestamp

@Entity
data class PropOppPkgSubmNihSubmitDetails(
    @Id @GeneratedValue(strategy = GenerationType.IDENTITY)
    val id: Long? = null,
    @Column(name = "esubmission_status_date")
    val esubmissionStatusDate: Instant?,
    @Column(name = "sra_contact")
    val sraContact: String?,
    @Column(name = "grant_status")
    val grantStatus: String?,
    @Column(name = "tracking_number")
    val trackingNumber: String?,
    @Column(name = "po_contact")
    val poContact: String?,
    @Column(name = "grant_status_date")
    val grantStatusDate: Instant?,
    @Column(name = "irg_assignment")
    val irgAssignment: String?,
    @Column(name = "project_title")
    val projectTitle: String?,
    @Column(name = "advisory_council_meeting_date")
    val advisoryCouncilMeetingDate: Instant?,
    @Column(name = "advisory_council_meeting_location")
    val advisoryCouncilMeetingLocation: String?,
    @Column(name = "study_section_meeting_date")
    val studySectionMeetingDate: Instant?,
    @Column(name = "study_section_meeting_location")
    val studySectionMeetingLocation: String?,
    @Column(name = "proposal_receipt_date")
    val proposalReceiptDate: Instant?,
    @Column(name = "esubmission_status")
    val esubmissionStatus: String?,
    @Column(name = "accession_number")
    val accessionNumber: String?,
    @Column(name = "grant_number_activity_code")
    val grantNumberActivityCode: String?,
    @Column(name = "grant_number_phs_org_code")
    val grantNumberPhsOrgCode: String?,
    @Column(name = "grant_number_suffix_code")
    val grantNumberSuffixCode: String?,
    @Column(name = "grant_number_support_year")
    val grantNumberSupportYear: Int?,
    @Column(name = "grant_number_application_type_code")
    val grantNumberApplicationTypeCode: String?,
    @Column(name = "grant_number_serial_number")
    val grantNumberSerialNumber: Int?,
    @Column(name = "grant_number_phs_org_id")
    val grantNumberPhsOrgId: Long?,
    @Column(name = "appl_id")
    val applId: Int?,
    @Column(name = "gms_contact")
    val gmsContact: String?,
    @Column(name = "inserted_at", nullable = false, updatable = false)
    @CreationTimestamp
    val insertedAt: Instant? = null,
    @Column(name = "updated_at", nullable = false)
    @UpdateTimestamp
    val updatedAt: Instant? = null,
    @ManyToMany(cascade = [CascadeType.ALL], fetch = FetchType.LAZY)
    @JoinTable(
        name = "PROP_OPP_PKG_SUBM_NIH_SUBMIT_DETAILS_TO_INTEGRATION_ERROR",
        joinColumns = [JoinColumn(name = "prop_opp_pkg_subm_nih_submit_detail_id")],
        inverseJoinColumns = [JoinColumn(name = "integration_error_id")],
    )
    val integrationErrors: Set<IntegrationError> = setOf(),
)
