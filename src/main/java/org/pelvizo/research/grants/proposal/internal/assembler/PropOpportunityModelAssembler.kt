/*
 * Converts a proposal opportunity into its model with a self link under its proposal, for example
 * /api/v1/proposals/3/opportunities/7 for proposal 3 and opportunity 7.
 */
package org.pelvizo.research.grants.proposal.internal.assembler

import org.pelvizo.research.grants.proposal.internal.controller.PropOpportunityController
import org.pelvizo.research.grants.proposal.internal.entity.PropOpportunity
import org.pelvizo.research.grants.proposal.internal.model.PropOpportunityModel
import org.springframework.hateoas.server.RepresentationModelAssembler
import org.springframework.hateoas.server.mvc.WebMvcLinkBuilder.linkTo

class PropOpportunityModelAssembler : RepresentationModelAssembler<PropOpportunity, PropOpportunityModel> {
    /**
     * The opportunity id and its proposal's id must both be non-null, since each is dereferenced
     * with !! and used in the link path.
     */
    override fun toModel(entity: PropOpportunity): PropOpportunityModel =
        PropOpportunityModel(
            id = entity.id!!,
            opportunityNumber = entity.opportunityNumber,
            opportunityTitle = entity.opportunityTitle,
            proposalId = entity.proposal.id!!,
        ).add(linkTo(PropOpportunityController::class.java, entity.proposal.id).slash(entity.id).withSelfRel())
}
