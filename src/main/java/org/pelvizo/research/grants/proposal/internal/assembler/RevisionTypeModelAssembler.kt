/*
 * Maps a revision type row to its id and name, with no links, for the revision type list; the id
 * is dereferenced with !!, so the row must be saved.
 */
package org.pelvizo.research.grants.proposal.internal.assembler

import org.pelvizo.research.grants.proposal.internal.entity.RevisionType
import org.pelvizo.research.grants.proposal.internal.model.RevisionTypeModel
import org.springframework.hateoas.server.RepresentationModelAssembler

class RevisionTypeModelAssembler : RepresentationModelAssembler<RevisionType, RevisionTypeModel> {
    override fun toModel(entity: RevisionType): RevisionTypeModel = RevisionTypeModel(id = entity.id!!, name = entity.name)
}
