/*
 * HAL representation of a revision type with id and name, listed under _embedded.revisionTypes in
 * collections.
 */
package org.pelvizo.research.grants.proposal.internal.model

import org.springframework.hateoas.RepresentationModel
import org.springframework.hateoas.server.core.Relation

@Relation(
    itemRelation = "revisionType",
    collectionRelation = "revisionTypes"
)
data class RevisionTypeModel (
    val id: Long,
    val name: String,
) : RepresentationModel<RevisionTypeModel>()
