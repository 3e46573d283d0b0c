/*
 * Serves as both the request body of the package options endpoint and the options embedded in a
 * package; a null id means that type is unset.
 */
package org.pelvizo.research.grants.proposal.internal.model

import org.springframework.hateoas.RepresentationModel
import org.springframework.hateoas.server.core.Relation

@Relation(
    itemRelation = "propOppPkgSubmissionOptions",
    collectionRelation = "propOppPkgSubmissionOptions"
)
data class PropOppPkgSubmissionOptionsModel (
    val revisionTypeId: Long?,
    val submissionTypeId: Long?,
) : RepresentationModel<PropOppPkgSubmissionOptionsModel>()
