/*
 * Maps a submission type row to its id and name, with no links, for the submission type list; the
 * id is dereferenced with !!, so the row must be saved.
 */
package org.pelvizo.research.grants.proposal.internal.assembler

import org.pelvizo.research.grants.proposal.internal.entity.SubmissionType
import org.pelvizo.research.grants.proposal.internal.model.SubmissionTypeModel
import org.springframework.hateoas.server.RepresentationModelAssembler

class SubmissionTypeModelAssembler : RepresentationModelAssembler<SubmissionType, SubmissionTypeModel> {
    override fun toModel(entity: SubmissionType): SubmissionTypeModel = SubmissionTypeModel(id = entity.id!!, name = entity.name)
}
