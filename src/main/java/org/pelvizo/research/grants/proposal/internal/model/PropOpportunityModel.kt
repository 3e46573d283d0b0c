/*
 * Represents an opportunity of a proposal. Its assembler fills the fields and adds a self link
 * under the proposal's opportunities path.
 */
package org.pelvizo.research.grants.proposal.internal.model

import org.springframework.hateoas.RepresentationModel
import org.springframework.hateoas.server.core.Relation

@Relation(
    itemRelation = "propOpportunity",
    collectionRelation = "propOpportunities"
)
data class PropOpportunityModel (
    val id: Long,
    val opportunityNumber: String,
    val opportunityTitle: String?,
    val proposalId: Long,
) : RepresentationModel<PropOpportunityModel>()
