/*
 * Exposes the opportunities of one proposal as HAL resources. It reads them from the repository by
 * proposal id and converts each one with the injected assembler, which is typed by its interface.
 */
package org.pelvizo.research.grants.proposal.internal.controller

import org.pelvizo.research.grants.proposal.internal.entity.PropOpportunity
import org.pelvizo.research.grants.proposal.internal.model.PropOpportunityModel
import org.pelvizo.research.grants.proposal.internal.repository.PropOpportunityRepository
import org.springframework.hateoas.CollectionModel
import org.springframework.hateoas.server.RepresentationModelAssembler
import org.springframework.http.ResponseEntity
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController

@RestController
@RequestMapping("/api/v1/proposals/{proposalId}/opportunities")
class PropOpportunityController(
    private val propOpportunityRepository: PropOpportunityRepository,
    private val propOpportunityModelAssembler: RepresentationModelAssembler<PropOpportunity, PropOpportunityModel>,
) {
    /**
     * An unknown proposal gives an empty collection rather than 404.
     */
    @GetMapping
    fun all(@PathVariable proposalId: Long): CollectionModel<PropOpportunityModel> =
        propOpportunityModelAssembler.toCollectionModel(propOpportunityRepository.findByProposalId(proposalId))

    /**
     * An opportunity id that belongs to a different proposal is not found, so the path must name
     * the proposal that owns it.
     */
    @GetMapping("/{id}")
    fun one(@PathVariable proposalId: Long, @PathVariable id: Long): ResponseEntity<PropOpportunityModel> =
        propOpportunityRepository.findByProposalIdAndId(proposalId, id)
            .map { ResponseEntity.ok(propOpportunityModelAssembler.toModel(it)) }
            .orElse(ResponseEntity.notFound().build())
}
