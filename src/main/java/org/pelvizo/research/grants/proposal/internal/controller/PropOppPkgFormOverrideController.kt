/*
 * Accepts an uploaded XML file as a replacement for one form of an opportunity package. The
 * package is looked up through its proposal and opportunity path, and the form must be one of that
 * package's forms. The file's bytes are wrapped in a File entity. If the package already has an
 * override for that form, it is reused with the new file; otherwise a new override is created. The
 * saved override is returned through the override assembler.
 */
package org.pelvizo.research.grants.proposal.internal.controller

import org.pelvizo.research.grants.proposal.internal.assembler.PropOppPkgFormOverrideAssembler
import org.pelvizo.research.grants.proposal.internal.entity.File
import org.pelvizo.research.grants.proposal.internal.entity.PropOppPkgFormOverride
import org.pelvizo.research.grants.proposal.internal.model.PropOppPkgFormOverrideModel
import org.pelvizo.research.grants.proposal.internal.repository.PropOppPackageRepository
import org.pelvizo.research.grants.proposal.internal.repository.PropOppPkgFormOverrideRepository
import org.springframework.http.ResponseEntity
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.multipart.MultipartFile

@RestController
@RequestMapping("/api/v1/proposals")
class PropOppPkgFormOverrideController(
    private val propOppPkgFormOverrideRepository: PropOppPkgFormOverrideRepository,
    private val propOppPackageRepository: PropOppPackageRepository,
    private val propOppPkgFormOverrideAssembler: PropOppPkgFormOverrideAssembler,
) {
    /**
     * Stores the file as the form's override, replacing the file of the override the form already has.
     */
    @PostMapping("/{proposalId}/opportunities/{propOpportunityId}/packages/{packageId}/forms/{formId}/override")
    fun upload(
        @PathVariable proposalId: Long,
        @PathVariable propOpportunityId: Long,
        @PathVariable packageId: Long,
        @PathVariable formId: Long,
        @RequestParam file: MultipartFile,
    ): ResponseEntity<PropOppPkgFormOverrideModel> {
        val propOppPackage = propOppPackageRepository.findByProposalIdAndPropOpportunityIdAndId(
            proposalId,
            propOpportunityId,
            packageId
        ).orElse(null) ?: return ResponseEntity.notFound().build()
        // A form id that exists but belongs to another package also answers 404.
        val form = propOppPackage.forms.find { it.id == formId } ?: return ResponseEntity.notFound().build()
        // The whole upload is read into memory, and its length becomes the stored size.
        val data = file.bytes
        // A missing original filename falls back to the multipart part name, and a missing content
        // type falls back to application/xml.
        val xmlFile = File(
            name = file.originalFilename ?: file.name,
            contentType = file.contentType ?: "application/xml",
            data = data,
            size = data.size,
        )
        // Reusing the existing override keeps the unique form column satisfied. The replaced file
        // loses its owner, so orphan removal on xmlFile deletes it when the change is flushed.
        val formOverride = propOppPackage.formOverrides.find { it.propOppPkgForm.id == formId }
            ?.apply { this.xmlFile = xmlFile }
            ?: PropOppPkgFormOverride(propOppPackage = propOppPackage, propOppPkgForm = form, xmlFile = xmlFile)
        return ResponseEntity.ok(propOppPkgFormOverrideAssembler.toModel(propOppPkgFormOverrideRepository.save(formOverride)))
    }
}
