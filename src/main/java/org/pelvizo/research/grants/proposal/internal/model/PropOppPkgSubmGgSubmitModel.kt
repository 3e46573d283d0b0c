/*
 * Reports the outcome of a Grants.gov submission as a hypermedia model; the tracking number,
 * received instant and error are each nullable.
 */
package org.pelvizo.research.grants.proposal.internal.model

import java.time.Instant
import org.springframework.hateoas.RepresentationModel
import org.springframework.hateoas.server.core.Relation

@Relation(
    itemRelation = "propOppPkgSubmGgSubmit",
    collectionRelation = "propOppPkgSubmGgSubmits"
)
/**
 * Only id is guaranteed to be present.
 */
data class PropOppPkgSubmGgSubmitModel (
    val id: Long,
    val grantsGovTrackingNumber: String?,
    val receivedDateTime: Instant?,
    val error: ErrorModel?
) : RepresentationModel<PropOppPkgSubmGgSubmitModel>()
