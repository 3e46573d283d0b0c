/*
 * Represents an assistance listing inside a package response. The package assembler fills it, and
 * the collection relation names the embedded list.
 */
package org.pelvizo.research.grants.proposal.internal.model

import org.springframework.hateoas.RepresentationModel
import org.springframework.hateoas.server.core.Relation

@Relation(
    itemRelation = "propOppPkgAssistanceListing",
    collectionRelation = "propOppPkgAssistanceListings"
)
data class PropOppPkgAssistanceListingModel (
    val id: Long,
    val number: String,
    val programTitle: String?,
) : RepresentationModel<PropOppPkgAssistanceListingModel>()
