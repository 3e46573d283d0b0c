/*
 * Holds the API representation of an opportunity package. Besides scalar package details it
 * carries the owning opportunity both as a numeric id and as a Link, and nests form, form-override
 * and assistance-listing collections plus optional submission options; as a RepresentationModel it
 * can also take added links.
 */
package org.pelvizo.research.grants.proposal.internal.model

import java.net.URL
import java.time.LocalDate
import org.springframework.hateoas.CollectionModel
import org.springframework.hateoas.Link
import org.springframework.hateoas.RepresentationModel
import org.springframework.hateoas.server.core.Relation

/**
 * Sets the relation names used when these models are embedded in HAL responses.
 */
@Relation(
    itemRelation = "propOppPackage",
    collectionRelation = "propOppPackages"
)
data class PropOppPackageModel (
    val id: Long,
    val packageId: String,
    val competitionId: String?,
    val competitionTitle: String?,
    val openingDate: LocalDate?,
    val closingDate: LocalDate?,
    val provider: String,
    val schemaUrl: URL,
    val instructionsUrl: URL?,
    val linked: Boolean,
    val propOpportunityId: Long,
    val opportunity: Link,
    val assistanceListings: CollectionModel<PropOppPkgAssistanceListingModel>,
    val forms: CollectionModel<PropOppPkgFormModel>,
    val formOverrides: CollectionModel<PropOppPkgFormOverrideModel>,
    val submissionOptions: PropOppPkgSubmissionOptionsModel?,
) : RepresentationModel<PropOppPackageModel>()
