/*
 * Describes a package submission in HAL output: the isNih flag, its status, who submitted it, at
 * what instant, and a nested ggSubmission model.
 */
package org.pelvizo.research.grants.proposal.internal.model

import java.time.Instant
import org.springframework.hateoas.RepresentationModel
import org.springframework.hateoas.server.core.Relation

@Relation(
    itemRelation = "propOppPkgSubmission",
    collectionRelation = "propOppPkgSubmissions"
)
data class PropOppPkgSubmissionModel (
    val id: Long,
    val isNih: Boolean,
    val submissionStatus: String,
    val submittedBy: String,
    val submissionAt: Instant,
    val ggSubmission: PropOppPkgSubmGgSubmitModel,
) : RepresentationModel<PropOppPkgSubmissionModel>()
