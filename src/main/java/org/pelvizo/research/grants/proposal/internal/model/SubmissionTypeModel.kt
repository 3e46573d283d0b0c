/*
 * HAL representation of a submission type with id and name, listed under _embedded.submissionTypes
 * in collections.
 */
package org.pelvizo.research.grants.proposal.internal.model

import org.springframework.hateoas.RepresentationModel
import org.springframework.hateoas.server.core.Relation

@Relation(
    itemRelation = "submissionType",
    collectionRelation = "submissionTypes"
)
data class SubmissionTypeModel (
    val id: Long,
    val name: String,
) : RepresentationModel<SubmissionTypeModel>()
