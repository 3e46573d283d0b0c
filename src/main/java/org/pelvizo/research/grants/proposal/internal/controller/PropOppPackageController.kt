/*
 * Serves the packages of one proposal opportunity: it lists them, fetches one, and sets its
 * revision and submission types. Every lookup is scoped by proposal id and opportunity id as well
 * as package id, so a package reached through the wrong parent path is treated as absent. The
 * options endpoint first loads the package, then resolves each requested type id through its own
 * repository. Only when every lookup succeeds does it assign both fields, save the package and
 * return it rebuilt by the assembler.
 */
package org.pelvizo.research.grants.proposal.internal.controller

import org.pelvizo.research.grants.proposal.internal.assembler.PropOppPackageModelAssembler
import org.pelvizo.research.grants.proposal.internal.model.PropOppPackageModel
import org.pelvizo.research.grants.proposal.internal.model.PropOppPkgSubmissionOptionsModel
import org.pelvizo.research.grants.proposal.internal.repository.PropOppPackageRepository
import org.pelvizo.research.grants.proposal.internal.repository.RevisionTypeRepository
import org.pelvizo.research.grants.proposal.internal.repository.SubmissionTypeRepository
import org.springframework.hateoas.CollectionModel
import org.springframework.http.ResponseEntity
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PutMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController

@RestController
@RequestMapping("/api/v1/proposals/{proposalId}/opportunities/{propOpportunityId}/packages")
class PropOppPackageController(
    private val propOppPackageRepository: PropOppPackageRepository,
    private val revisionTypeRepository: RevisionTypeRepository,
    private val submissionTypeRepository: SubmissionTypeRepository,
    private val propOppPackageModelAssembler: PropOppPackageModelAssembler,
) {
    /**
     * An unknown proposal or opportunity yields an empty collection, not 404.
     */
    @GetMapping
    fun all(@PathVariable proposalId: Long, @PathVariable propOpportunityId: Long): CollectionModel<PropOppPackageModel> =
        propOppPackageModelAssembler.toCollectionModel(
            propOppPackageRepository.findByPropOpportunityProposalIdAndPropOpportunityId(proposalId, propOpportunityId)
        )

    /**
     * Answers 404 when the package does not exist or does not belong to the given proposal and
     * opportunity.
     */
    @GetMapping("/{id}")
    fun one(
        @PathVariable proposalId: Long,
        @PathVariable propOpportunityId: Long,
        @PathVariable id: Long,
    ): ResponseEntity<PropOppPackageModel> =
        propOppPackageRepository.findByProposalIdAndPropOpportunityIdAndId(proposalId, propOpportunityId, id)
            .map { ResponseEntity.ok(propOppPackageModelAssembler.toModel(it)) }
            .orElse(ResponseEntity.notFound().build())

    /**
     * A null id leaves that option unset; an id that matches no row answers 400.
     */
    @PutMapping("/{id}/submission-options")
    fun submissionOptions(
        @PathVariable proposalId: Long,
        @PathVariable propOpportunityId: Long,
        @PathVariable id: Long,
        @RequestBody options: PropOppPkgSubmissionOptionsModel,
    ): ResponseEntity<PropOppPackageModel> {
        val propOppPackage = propOppPackageRepository.findByProposalIdAndPropOpportunityIdAndId(
            proposalId,
            propOpportunityId,
            id
        ).orElse(null) ?: return ResponseEntity.notFound().build()
        // The return inside let leaves the handler before any field is assigned, so an unknown
        // revision type id changes nothing.
        val revisionType = options.revisionTypeId?.let {
            revisionTypeRepository.findById(it).orElse(null) ?: return ResponseEntity.badRequest().build()
        }
        val submissionType = options.submissionTypeId?.let {
            submissionTypeRepository.findById(it).orElse(null) ?: return ResponseEntity.badRequest().build()
        }
        // Both fields are always overwritten, so a request that omits one clears it. For example,
        // a body with only revisionTypeId 2 sets the revision type to row 2 and removes any
        // submission type.
        propOppPackage.revisionType = revisionType
        propOppPackage.submissionType = submissionType
        return ResponseEntity.ok(propOppPackageModelAssembler.toModel(propOppPackageRepository.save(propOppPackage)))
    }
}
