/*
 * Turns a stored opportunity package into its HAL representation, embedding its assistance
 * listings, forms, form overrides and submission options. The self link and each form's package
 * link come from one link builder, addressed by proposal id, opportunity id and package id.
 * Because of this, the paths match the package controller's mapping. The injected override
 * assembler converts form overrides, so they look the same here as in the upload response.
 */
package org.pelvizo.research.grants.proposal.internal.assembler

import org.pelvizo.research.grants.proposal.internal.controller.PropOppPackageController
import org.pelvizo.research.grants.proposal.internal.controller.PropOpportunityController
import org.pelvizo.research.grants.proposal.internal.entity.PropOppPackage
import org.pelvizo.research.grants.proposal.internal.model.PropOppPackageModel
import org.pelvizo.research.grants.proposal.internal.model.PropOppPkgAssistanceListingModel
import org.pelvizo.research.grants.proposal.internal.model.PropOppPkgFormModel
import org.pelvizo.research.grants.proposal.internal.model.PropOppPkgSubmissionOptionsModel
import org.springframework.hateoas.CollectionModel
import org.springframework.hateoas.server.RepresentationModelAssembler
import org.springframework.hateoas.server.mvc.WebMvcLinkBuilder.linkTo

class PropOppPackageModelAssembler(
    private val propOppPkgFormOverrideAssembler: PropOppPkgFormOverrideAssembler,
) : RepresentationModelAssembler<PropOppPackage, PropOppPackageModel> {
    override fun toModel(entity: PropOppPackage): PropOppPackageModel {
        val opportunity = entity.propOpportunity
        // The builder is built once and reused. For proposal 3, opportunity 7 and package 12 it
        // yields /api/v1/proposals/3/opportunities/7/packages/12, which becomes both the self link
        // and every form's package link.
        val packageLink = linkTo(PropOppPackageController::class.java, opportunity.proposal.id, opportunity.id)
            .slash(entity.id)
        // The forms, listings and overrides are lazy one-to-many collections, so reading them here
        // needs an open persistence context. A form is marked overridden when any override in the
        // package points at its id. Submission options are null only when both the revision type
        // and the submission type are unset. If either one is set, the model carries both ids,
        // with the unset one as null.
        return PropOppPackageModel(
            id = entity.id!!,
            packageId = entity.packageId,
            competitionId = entity.competitionId,
            competitionTitle = entity.competitionTitle,
            openingDate = entity.openingDate,
            closingDate = entity.closingDate,
            provider = entity.provider,
            schemaUrl = entity.schemaUrl,
            instructionsUrl = entity.instructionsUrl,
            linked = entity.linked,
            propOpportunityId = opportunity.id!!,
            opportunity = linkTo(PropOpportunityController::class.java, opportunity.proposal.id)
                .slash(opportunity.id).withRel("opportunity"),
            assistanceListings = CollectionModel.of(entity.assistanceListings.map {
                // Every id is dereferenced with !!, so the package, its listings and its forms
                // must already be saved; an unsaved one throws NullPointerException.
                PropOppPkgAssistanceListingModel(id = it.id!!, number = it.number, programTitle = it.programTitle)
            }),
            forms = CollectionModel.of(entity.forms.map { form ->
                PropOppPkgFormModel(
                    id = form.id!!,
                    name = form.name,
                    formVersion = form.formVersion,
                    schemaUrl = form.schemaUrl,
                    mandatory = form.mandatory,
                    overridden = entity.formOverrides.any { it.propOppPkgForm.id == form.id },
                    propOppPackageId = entity.id!!,
                    `package` = packageLink.withRel("package"),
                )
            }),
            formOverrides = propOppPkgFormOverrideAssembler.toCollectionModel(entity.formOverrides),
            submissionOptions = if (entity.revisionType == null && entity.submissionType == null) null
                else PropOppPkgSubmissionOptionsModel(
                    revisionTypeId = entity.revisionType?.id,
                    submissionTypeId = entity.submissionType?.id,
                ),
        ).add(packageLink.withSelfRel())
    }
}
