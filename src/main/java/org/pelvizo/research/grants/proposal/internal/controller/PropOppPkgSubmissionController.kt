/*
 * Exposes two POST endpoints that send a proposal opportunity package to the Grants.gov applicant
 * SOAP service and later refresh its status. Submit looks up the package by proposal, opportunity
 * and package id. It then either reuses the existing submission or builds one by merging the
 * package's form override XML into a single GrantApplication document, sends it and saves the
 * result. Refresh needs a submission that already holds a tracking number; it asks the service for
 * the status detail and stores it on the submission. On both paths a SOAP fault is recorded as an
 * IntegrationError instead of being returned as an HTTP error.
 */
package org.pelvizo.research.grants.proposal.internal.controller

import gov.grants.apply.services.applicantwebservices_v2.GetApplicationStatusDetailRequest
import gov.grants.apply.services.applicantwebservices_v2.SubmitApplicationRequest
import java.time.Instant
import org.pelvizo.research.grants.ggintegration.ApplicationWebServicesClient
import org.pelvizo.research.grants.proposal.internal.assembler.PropOppPkgSubmissionAssembler
import org.pelvizo.research.grants.proposal.internal.entity.File
import org.pelvizo.research.grants.proposal.internal.entity.IntegrationError
import org.pelvizo.research.grants.proposal.internal.entity.PropOppPackage
import org.pelvizo.research.grants.proposal.internal.entity.PropOppPkgSubmGgSubmit
import org.pelvizo.research.grants.proposal.internal.entity.PropOppPkgSubmGgSubmitDetails
import org.pelvizo.research.grants.proposal.internal.entity.PropOppPkgSubmPackage
import org.pelvizo.research.grants.proposal.internal.entity.PropOppPkgSubmission
import org.pelvizo.research.grants.proposal.internal.model.PropOppPkgSubmissionModel
import org.pelvizo.research.grants.proposal.internal.repository.PropOppPackageRepository
import org.pelvizo.research.grants.proposal.internal.repository.PropOppPkgSubmissionRepository
import org.springframework.http.HttpStatus
import org.springframework.http.ResponseEntity
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController
import org.springframework.ws.soap.client.SoapFaultClientException

/**
 * Every handler takes its ids from the URL path and reads no request body.
 */
@RestController
@RequestMapping("/api/v1/proposals")
class PropOppPkgSubmissionController(
    private val propOppPkgSubmissionRepository: PropOppPkgSubmissionRepository,
    private val propOppPackageRepository: PropOppPackageRepository,
    private val propOppPkgSubmissionAssembler: PropOppPkgSubmissionAssembler,
    private val applicationWebServicesClient: ApplicationWebServicesClient,
) {

    /**
     * Returns 404 when the package or its submission is missing, or when the submission id differs
     * from {id}. Otherwise it returns 204, including when no status query was made.
     */
    @PostMapping("/{proposalId}/opportunities/{propOpportunityId}/packages/{packageId}/submission/{id}/refresh")
    fun refresh(
        @PathVariable proposalId: Long,
        @PathVariable propOpportunityId: Long,
        @PathVariable packageId: Long,
        @PathVariable id: Long,
    ): ResponseEntity<Void> {
        // The package is found by packageId, and the path id is only compared with the submission
        // found here.
        val submission = propOppPackageRepository.findByProposalIdAndPropOpportunityIdAndId(
            proposalId,
            propOpportunityId,
            packageId
        ).map { it.submission }.orElse(null)
        if (submission == null || submission.id != id) {
            return ResponseEntity.notFound().build()
        }
        val submit = submission.propOppPkgSubmGgSubmit
        // Without a tracking number there is nothing to look up, so the request ends here with 204
        // and nothing is saved. This happens when the submit call faulted or the submit record was
        // never set.
        val trackingNumber = submit?.grantsGovTrackingNumber ?: return ResponseEntity(HttpStatus.NO_CONTENT)
        // A first refresh has no stored details, so it starts from an all-null details object.
        // Later refreshes build on the stored one and keep its integration errors.
        val details = submit.propOppPkgSubmGgSubmitDetail ?: PropOppPkgSubmGgSubmitDetails(
            statusDetail = null,
            agencyNotes = null,
            agencyTrackingNumber = null,
            grantsGovApplicationStatus = null,
            receivedDateTime = null,
            statusDateTime = null,
            submissionTitle = null,
            ggApplicationZip = null,
        )
        // As on submit, a SOAP fault is stored as an IntegrationError and the refresh still succeeds.
        val refreshed = try {
            val status = applicationWebServicesClient.getApplicationStatusDetail(
                GetApplicationStatusDetailRequest().apply { this.grantsGovTrackingNumber = trackingNumber }
            )
            // Only statusDetail is replaced; every other detail field, including the error list,
            // keeps its earlier value.
            details.copy(statusDetail = status.detailedStatus)
        } catch (fault: SoapFaultClientException) {
            // The fault is appended, so errors accumulate across refreshes: three failed refreshes
            // leave three getApplicationStatusDetail entries.
            details.copy(
                integrationErrors = details.integrationErrors + IntegrationError(
                    call = "getApplicationStatusDetail",
                    errorMessage = fault.message!!,
                )
            )
        }
        // The copies keep their ids, so saving merges them into the same rows.
        submission.propOppPkgSubmGgSubmit = submit.copy(propOppPkgSubmGgSubmitDetail = refreshed)
        propOppPkgSubmissionRepository.save(submission)
        return ResponseEntity(HttpStatus.NO_CONTENT)
    }


    /**
     * Submits at most once per package. If the package already has a submission, that submission
     * is returned as is and the service is not called again.
     */
    @PostMapping("/{proposalId}/opportunities/{propOpportunityId}/packages/{packageId}/submission")
    fun submit(
        @PathVariable proposalId: Long,
        @PathVariable propOpportunityId: Long,
        @PathVariable packageId: Long,
    ): ResponseEntity<PropOppPkgSubmissionModel> {
        val submission = propOppPackageRepository.findByProposalIdAndPropOpportunityIdAndId(
            proposalId,
            propOpportunityId,
            packageId
        ).map { it.submission ?: createSubmission(it) }
        // An empty lookup, meaning no matching package, becomes 404. A faulted submit still yields
        // 200, because the fault was stored instead of thrown.
        return submission.map { ResponseEntity.ok(propOppPkgSubmissionAssembler.toModel(proposalId to it)) }
            .orElse(ResponseEntity.notFound().build())
    }

    /**
     * Builds the package XML, stores it as a File on the submission, calls submit and attaches
     * either the tracking result or the fault before a single save. The submission is marked
     * "submitted" by "system" whatever the outcome.
     */
    private fun createSubmission(propOppPackage: PropOppPackage): PropOppPkgSubmission {
        // Every form override goes in, in order. Each XML declaration is removed because a
        // declaration may only open a document, not sit inside <Forms>.
        val forms = propOppPackage.formOverrides.joinToString("\n    ") {
            // The bytes are decoded as UTF-8. The first trim lets the anchored regex meet a
            // declaration that had leading whitespace, and the second trim drops the blank left
            // behind.
            String(it.xmlFile.data).trim().replaceFirst("""^\s*<\?xml[^>]+\?>""".toRegex(), "").trim()
        }
        // The schema URL and package id come from the package. Joining with a newline and four
        // spaces lines each form up under <Forms>, and the final trim removes the leading newline
        // so the text starts with <GrantApplication>.
        val packageXml = """
<GrantApplication xmlns="http://apply.grants.gov/system/MetaGrantApplication"
                  xsi:schemaLocation="http://apply.grants.gov/system/MetaGrantApplication ${propOppPackage.schemaUrl}"
                  xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance">
    <head:Header_2_0 xmlns:head="http://apply.grants.gov/system/Header_2_0-V2.0"
                     xmlns:glob="http://apply.grants.gov/system/Global-V1.0" glob:schemaVersion="2.0">
        <head:PackageID>${propOppPackage.packageId}</head:PackageID>
        <head:ApplicationFilingName>A submission for the money</head:ApplicationFilingName>
    </head:Header_2_0>
    <Forms>
    $forms
    </Forms>
</GrantApplication>
  """.trim()
        // Encoded once as UTF-8, so the stored size is the byte count, not the character count.
        val packageXmlData = packageXml.toByteArray(Charsets.UTF_8)
        // The submit record starts as null and is set only after the service call, because either
        // outcome needs a reference back to this submission.
        val submission = PropOppPkgSubmission(
            isNih = false,
            submissionStatus = "submitted",
            submittedBy = "system",
            submissionAt = Instant.now(),
            propOppPackage = propOppPackage,
            _propOppPkgSubmGgSubmit = null,
            propOppPkgSubmPackage = PropOppPkgSubmPackage(
                licenseUrl = propOppPackage.schemaUrl,
                provider = propOppPackage.provider,
                xmlFile = File(
                    name = "${propOppPackage.packageId}.xml",
                    contentType = "application/xml",
                    data = packageXmlData,
                    size = packageXmlData.size,
                )
            )
        )

        // Only a SOAP fault is caught and kept; any other exception propagates, and then nothing
        // is saved.
        val submit = try {
            val response = applicationWebServicesClient.submit(
                SubmitApplicationRequest()
                    .apply {
                        this.grantApplicationXML = packageXml
                    }
            )
            // The service's XML calendar time is converted through ZonedDateTime, so its offset is
            // applied when producing the Instant.
            PropOppPkgSubmGgSubmit(
                integrationError = null,
                propOppPkgSubmission = submission,
                grantsGovTrackingNumber = response.grantsGovTrackingNumber,
                receivedDateTime = response.receivedDateTime.toGregorianCalendar().toZonedDateTime().toInstant(),
                propOppPkgSubmGgSubmitDetail = null,
                propOppPkgSubmNihSubmitDetail = null
            )
        } catch (fault: SoapFaultClientException) {
            // A faulted submit has no tracking number, which is what later makes refresh return
            // 204 without querying the service.
            PropOppPkgSubmGgSubmit(
                integrationError = IntegrationError(
                    call = "submit",
                    errorMessage = fault.message!!,
                ),
                propOppPkgSubmission = submission,
                grantsGovTrackingNumber = null,
                receivedDateTime = null,
                propOppPkgSubmGgSubmitDetail = null,
                propOppPkgSubmNihSubmitDetail = null
            )
        }

        // Attached before saving, so the saved submission carries its submit outcome.
        submission.propOppPkgSubmGgSubmit = submit
        return propOppPkgSubmissionRepository.save(submission)
    }
}
