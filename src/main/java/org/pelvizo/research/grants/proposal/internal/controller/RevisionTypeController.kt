/*
 * Lists every revision type as one unpaged HAL collection, for clients choosing the revision type
 * in a package's submission options.
 */
package org.pelvizo.research.grants.proposal.internal.controller

import org.pelvizo.research.grants.proposal.internal.entity.RevisionType
import org.pelvizo.research.grants.proposal.internal.model.RevisionTypeModel
import org.pelvizo.research.grants.proposal.internal.repository.RevisionTypeRepository
import org.springframework.hateoas.CollectionModel
import org.springframework.hateoas.server.RepresentationModelAssembler
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController

@RestController
@RequestMapping("/api/v1/revision-types")
class RevisionTypeController(
    private val revisionTypeRepository: RevisionTypeRepository,
    private val revisionTypeModelAssembler: RepresentationModelAssembler<RevisionType, RevisionTypeModel>,
) {
    /**
     * Returns every row the repository holds in one response; these ids are the ones the package
     * options endpoint accepts as revisionTypeId.
     */
    @GetMapping
    fun all(): CollectionModel<RevisionTypeModel> = revisionTypeModelAssembler.toCollectionModel(revisionTypeRepository.findAll())
}
