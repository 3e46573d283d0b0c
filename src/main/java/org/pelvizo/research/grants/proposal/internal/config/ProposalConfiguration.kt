/*
 * Wires the proposal area's hypermedia assemblers and controllers into the Spring context by hand,
 * building each controller from repositories and an assembler. Spring fills each bean method's
 * parameters by type, taking the assemblers from the methods here and the repositories, the web
 * services client and the paged assembler from elsewhere in the context. Declaration order does
 * not matter, because Spring creates a dependency before the bean that needs it. Some assemblers
 * are published under the generic RepresentationModelAssembler interface and some under their
 * concrete class, and that choice decides the type a consumer must ask for.
 */
package org.pelvizo.research.grants.proposal.internal.config

import org.pelvizo.research.grants.ggintegration.ApplicationWebServicesClient
import org.pelvizo.research.grants.proposal.internal.assembler.PropOppPackageModelAssembler
import org.pelvizo.research.grants.proposal.internal.assembler.PropOppPkgFormOverrideAssembler
import org.pelvizo.research.grants.proposal.internal.assembler.PropOppPkgSubmissionAssembler
import org.pelvizo.research.grants.proposal.internal.assembler.PropOpportunityModelAssembler
import org.pelvizo.research.grants.proposal.internal.assembler.ProposalModelAssembler
import org.pelvizo.research.grants.proposal.internal.assembler.RevisionTypeModelAssembler
import org.pelvizo.research.grants.proposal.internal.assembler.SubmissionTypeModelAssembler
import org.pelvizo.research.grants.proposal.internal.controller.PropOppPackageController
import org.pelvizo.research.grants.proposal.internal.controller.PropOppPkgFormOverrideController
import org.pelvizo.research.grants.proposal.internal.controller.PropOppPkgSubmissionController
import org.pelvizo.research.grants.proposal.internal.controller.PropOpportunityController
import org.pelvizo.research.grants.proposal.internal.controller.ProposalController
import org.pelvizo.research.grants.proposal.internal.controller.RevisionTypeController
import org.pelvizo.research.grants.proposal.internal.controller.SubmissionTypeController
import org.pelvizo.research.grants.proposal.internal.entity.PropOpportunity
import org.pelvizo.research.grants.proposal.internal.entity.Proposal
import org.pelvizo.research.grants.proposal.internal.entity.RevisionType
import org.pelvizo.research.grants.proposal.internal.entity.SubmissionType
import org.pelvizo.research.grants.proposal.internal.model.PropOpportunityModel
import org.pelvizo.research.grants.proposal.internal.model.ProposalModel
import org.pelvizo.research.grants.proposal.internal.model.RevisionTypeModel
import org.pelvizo.research.grants.proposal.internal.model.SubmissionTypeModel
import org.pelvizo.research.grants.proposal.internal.repository.PropOppPackageRepository
import org.pelvizo.research.grants.proposal.internal.repository.PropOppPkgFormOverrideRepository
import org.pelvizo.research.grants.proposal.internal.repository.PropOppPkgSubmissionRepository
import org.pelvizo.research.grants.proposal.internal.repository.PropOpportunityRepository
import org.pelvizo.research.grants.proposal.internal.repository.ProposalRepository
import org.pelvizo.research.grants.proposal.internal.repository.RevisionTypeRepository
import org.pelvizo.research.grants.proposal.internal.repository.SubmissionTypeRepository
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import org.springframework.data.web.PagedResourcesAssembler
import org.springframework.hateoas.server.RepresentationModelAssembler

@Configuration
class ProposalConfiguration {
    /**
     * Published as RepresentationModelAssembler<RevisionType, RevisionTypeModel> rather than as
     * the concrete class, so injection points must ask for that generic type; Spring matches the
     * type arguments, so the other generic assemblers here do not clash with it.
     */
    @Bean
    fun revisionTypeModelAssembler() : RepresentationModelAssembler<RevisionType, RevisionTypeModel> =
        RevisionTypeModelAssembler()

    /**
     * Receives the assembler from revisionTypeModelAssembler above by its generic type; a second
     * bean of the same generic type would make the match ambiguous and startup would fail.
     */
    @Bean
    fun revisionTypeController(
        revisionTypeRepository: RevisionTypeRepository,
        revisionTypeModelAssembler: RepresentationModelAssembler<RevisionType, RevisionTypeModel>
    ) = RevisionTypeController(
        revisionTypeRepository = revisionTypeRepository,
        revisionTypeModelAssembler = revisionTypeModelAssembler
    )

    @Bean
    fun submissionTypeModelAssembler() : RepresentationModelAssembler<SubmissionType, SubmissionTypeModel> =
        SubmissionTypeModelAssembler()

    /**
     * Same pattern as the revision type controller: the repository comes from the context and the
     * assembler comes from submissionTypeModelAssembler by its generic type.
     */
    @Bean
    fun submissionTypeController(
        submissionTypeRepository: SubmissionTypeRepository,
        submissionTypeModelAssembler: RepresentationModelAssembler<SubmissionType, SubmissionTypeModel>
    ) = SubmissionTypeController(
        submissionTypeRepository = submissionTypeRepository,
        submissionTypeModelAssembler = submissionTypeModelAssembler
    )

    @Bean
    fun propOpportunityModelAssembler() : RepresentationModelAssembler<PropOpportunity, PropOpportunityModel> =
        PropOpportunityModelAssembler()

    /**
     * Gets the opportunity assembler by its generic interface type, so a replacement bean must
     * keep the same type arguments to be picked up.
     */
    @Bean
    fun propOpportunityController(
        propOpportunityRepository: PropOpportunityRepository,
        propOpportunityModelAssembler: RepresentationModelAssembler<PropOpportunity, PropOpportunityModel>
    ) = PropOpportunityController(
        propOpportunityRepository = propOpportunityRepository,
        propOpportunityModelAssembler = propOpportunityModelAssembler
    )

    /**
     * Published as the concrete class, so the submission controller below depends on this exact
     * type and not on a generic interface.
     */
    @Bean
    fun propOppPkgSubmissionAssembler() : PropOppPkgSubmissionAssembler = PropOppPkgSubmissionAssembler()

    /**
     * Needs the submission and package repositories and the web services client, none of which is
     * declared here, so the context must supply one bean of each type or startup fails.
     */
    @Bean
    fun propOppPkgSubmissionController(
        propOppPkgSubmissionRepository: PropOppPkgSubmissionRepository,
        propOppPackageRepository: PropOppPackageRepository,
        propOppPkgSubmissionAssembler: PropOppPkgSubmissionAssembler,
        applicationWebServicesClient: ApplicationWebServicesClient
    ) = PropOppPkgSubmissionController(
        propOppPkgSubmissionRepository = propOppPkgSubmissionRepository,
        propOppPackageRepository = propOppPackageRepository,
        propOppPkgSubmissionAssembler = propOppPkgSubmissionAssembler,
        applicationWebServicesClient = applicationWebServicesClient
    )

    /**
     * This one bean is shared: both the form override controller and the package assembler receive
     * it, since bean methods default to singleton scope.
     */
    @Bean
    fun propOppPkgFormOverrideAssembler() : PropOppPkgFormOverrideAssembler = PropOppPkgFormOverrideAssembler()

    @Bean
    fun propOppPkgFormOverrideController (
        propOppPkgFormOverrideRepository: PropOppPkgFormOverrideRepository,
        propOppPackageRepository: PropOppPackageRepository,
        propOppPkgFormOverrideAssembler: PropOppPkgFormOverrideAssembler
    ) = PropOppPkgFormOverrideController(
        propOppPkgFormOverrideRepository = propOppPkgFormOverrideRepository,
        propOppPackageRepository = propOppPackageRepository,
        propOppPkgFormOverrideAssembler = propOppPkgFormOverrideAssembler
    )

    /**
     * Builds the package assembler around the form override assembler, so package models are
     * filled in using that shared instance.
     */
    @Bean
    fun propOppPackageModelAssembler(propOppPkgFormOverrideAssembler: PropOppPkgFormOverrideAssembler) : PropOppPackageModelAssembler =
        PropOppPackageModelAssembler(propOppPkgFormOverrideAssembler = propOppPkgFormOverrideAssembler)

    /**
     * Takes the revision and submission type repositories alongside the package repository, so
     * this controller has direct access to those tables as well as to packages.
     */
    @Bean
    fun propOppPackageController(
        propOppPackageRepository: PropOppPackageRepository,
        revisionTypeRepository: RevisionTypeRepository,
        submissionTypeRepository: SubmissionTypeRepository,
        propOppPackageModelAssembler: PropOppPackageModelAssembler
    ) = PropOppPackageController(
        propOppPackageRepository = propOppPackageRepository,
        revisionTypeRepository = revisionTypeRepository,
        submissionTypeRepository = submissionTypeRepository,
        propOppPackageModelAssembler = propOppPackageModelAssembler
    )

    @Bean
    fun proposalModelAssembler() : RepresentationModelAssembler<Proposal, ProposalModel>
        = ProposalModelAssembler()

    /**
     * The PagedResourcesAssembler<Proposal> is not declared in this class and is taken from the
     * context; the named arguments map proposalRepository to repository and
     * pagedResourcesAssembler to pagedProposalResourcesAssembler, because the controller's
     * parameter names differ.
     */
    @Bean
    fun proposalController(
        proposalRepository: ProposalRepository,
        proposalModelAssembler: RepresentationModelAssembler<Proposal, ProposalModel>,
        pagedResourcesAssembler: PagedResourcesAssembler<Proposal>
    ) = ProposalController(
        repository = proposalRepository,
        proposalModelAssembler = proposalModelAssembler,
        pagedProposalResourcesAssembler = pagedResourcesAssembler
    )
}
