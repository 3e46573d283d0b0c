/*
 * Converts a proposal into its id-and-title model with a self link of the form
 * /api/v1/proposals/{id}.
 */
package org.pelvizo.research.grants.proposal.internal.assembler

import org.pelvizo.research.grants.proposal.internal.controller.ProposalController
import org.pelvizo.research.grants.proposal.internal.entity.Proposal
import org.pelvizo.research.grants.proposal.internal.model.ProposalModel
import org.springframework.hateoas.server.RepresentationModelAssembler
import org.springframework.hateoas.server.mvc.WebMvcLinkBuilder.linkTo

class ProposalModelAssembler : RepresentationModelAssembler<Proposal, ProposalModel> {
    /**
     * An unsaved proposal has a null id and throws at the !! dereference.
     */
    override fun toModel(entity: Proposal): ProposalModel =
        ProposalModel(id = entity.id!!, title = entity.title)
            .add(linkTo(ProposalController::class.java).slash(entity.id).withSelfRel())
}
