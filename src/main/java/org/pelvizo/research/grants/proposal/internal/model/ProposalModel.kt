/*
 * HAL representation of a proposal with its id and title, embedded as proposal or under proposals.
 */
package org.pelvizo.research.grants.proposal.internal.model

import org.springframework.hateoas.RepresentationModel
import org.springframework.hateoas.server.core.Relation

@Relation(
    itemRelation = "proposal",
    collectionRelation = "proposals"
)
data class ProposalModel (
    val id: Long,
    val title: String,
) : RepresentationModel<ProposalModel>()
