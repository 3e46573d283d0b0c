/*
 * Lists every submission type as one unpaged HAL collection, for clients choosing the submission
 * type in a package's submission options.
 */
package org.pelvizo.research.grants.proposal.internal.controller

import org.pelvizo.research.grants.proposal.internal.entity.SubmissionType
import org.pelvizo.research.grants.proposal.internal.model.SubmissionTypeModel
import org.pelvizo.research.grants.proposal.internal.repository.SubmissionTypeRepository
import org.springframework.hateoas.CollectionModel
import org.springframework.hateoas.server.RepresentationModelAssembler
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController

@RestController
@RequestMapping("/api/v1/submission-types")
class SubmissionTypeController(
    private val submissionTypeRepository: SubmissionTypeRepository,
    private val submissionTypeModelAssembler: RepresentationModelAssembler<SubmissionType, SubmissionTypeModel>,
) {
    /**
     * Returns every row the repository holds in one response; these ids are the ones the package
     * options endpoint accepts as submissionTypeId.
     */
    @GetMapping
    fun all(): CollectionModel<SubmissionTypeModel> = submissionTypeModelAssembler.toCollectionModel(submissionTypeRepository.findAll())
}
