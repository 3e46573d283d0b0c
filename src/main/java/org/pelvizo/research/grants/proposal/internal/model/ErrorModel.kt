/*
 * Carries an error message in a HAL response, under the rel error, or errors when in a collection.
 */
package org.pelvizo.research.grants.proposal.internal.model

import org.springframework.hateoas.RepresentationModel
import org.springframework.hateoas.server.core.Relation

@Relation(
    itemRelation = "error",
    collectionRelation = "errors"
)
data class ErrorModel (
    val errorMessage: String,
) : RepresentationModel<ErrorModel>()
