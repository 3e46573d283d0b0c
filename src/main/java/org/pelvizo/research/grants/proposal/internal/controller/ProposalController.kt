/*
 * Serves proposals as HAL resources, both as a paged list and as a single proposal by id. The list
 * delegates paging to the repository and the page-to-model conversion to Spring Data's paged
 * assembler.
 */
package org.pelvizo.research.grants.proposal.internal.controller

import org.pelvizo.research.grants.proposal.internal.entity.Proposal
import org.pelvizo.research.grants.proposal.internal.model.ProposalModel
import org.pelvizo.research.grants.proposal.internal.repository.ProposalRepository
import org.springframework.data.domain.Pageable
import org.springframework.data.web.PagedResourcesAssembler
import org.springframework.hateoas.PagedModel
import org.springframework.hateoas.server.RepresentationModelAssembler
import org.springframework.http.ResponseEntity
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController

@RestController
@RequestMapping("/api/v1/proposals")
class ProposalController(
    private val repository: ProposalRepository,
    private val proposalModelAssembler: RepresentationModelAssembler<Proposal, ProposalModel>,
    private val pagedProposalResourcesAssembler: PagedResourcesAssembler<Proposal>,
) {
    /**
     * Spring binds the page, size and sort request parameters into the Pageable. The paged
     * assembler converts each proposal with the model assembler and adds page metadata and
     * navigation links.
     */
    @GetMapping
    fun all(pageable: Pageable): PagedModel<ProposalModel> =
        pagedProposalResourcesAssembler.toModel(repository.findAll(pageable), proposalModelAssembler)

    /**
     * Answers 404 when no proposal has the id.
     */
    @GetMapping("/{id}")
    fun one(@PathVariable id: Long): ResponseEntity<ProposalModel> =
        repository.findById(id).map { ResponseEntity.ok(proposalModelAssembler.toModel(it)) }
            .orElse(ResponseEntity.notFound().build())
}
