/*
 * Represents one form of an opportunity package as a hypermedia model, pointing back to its
 * package both by numeric id and by Link.
 */
package org.pelvizo.research.grants.proposal.internal.model

import java.net.URL
import org.springframework.hateoas.Link
import org.springframework.hateoas.RepresentationModel
import org.springframework.hateoas.server.core.Relation

@Relation(
    itemRelation = "propOppPkgForm",
    collectionRelation = "propOppPkgForms"
)
/**
 * The package property is backquoted because package is a Kotlin keyword.
 */
data class PropOppPkgFormModel (
    val id: Long,
    val name: String,
    val formVersion: String,
    val schemaUrl: URL,
    val mandatory: Boolean,
    val overridden: Boolean,
    val propOppPackageId: Long,
    val `package`: Link
) : RepresentationModel<PropOppPkgFormModel>()
