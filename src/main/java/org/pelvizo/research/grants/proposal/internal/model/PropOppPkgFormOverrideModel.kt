/*
 * Represents a form override as its id, uploaded file name and the id of the overridden form; the
 * override assembler fills it.
 */
package org.pelvizo.research.grants.proposal.internal.model

import org.springframework.hateoas.RepresentationModel
import org.springframework.hateoas.server.core.Relation

@Relation(
    itemRelation = "propOppPkgFormOverride",
    collectionRelation = "propOppPkgFormOverrides"
)
data class PropOppPkgFormOverrideModel (
    val id: Long,
    val name: String,
    val propOppPkgFormId: Long,
) : RepresentationModel<PropOppPkgFormOverrideModel>()
