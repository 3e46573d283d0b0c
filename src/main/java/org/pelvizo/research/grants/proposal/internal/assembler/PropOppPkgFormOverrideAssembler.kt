/*
 * Maps a form override to a flat model of its id, the stored file's name and the id of the form it
 * replaces, without adding links.
 */
package org.pelvizo.research.grants.proposal.internal.assembler

import org.pelvizo.research.grants.proposal.internal.entity.PropOppPkgFormOverride
import org.pelvizo.research.grants.proposal.internal.model.PropOppPkgFormOverrideModel
import org.springframework.hateoas.server.RepresentationModelAssembler

class PropOppPkgFormOverrideAssembler : RepresentationModelAssembler<PropOppPkgFormOverride, PropOppPkgFormOverrideModel> {
    /**
     * Both ids use !!, so only overrides that have been saved can be converted.
     */
    override fun toModel(entity: PropOppPkgFormOverride): PropOppPkgFormOverrideModel =
        PropOppPkgFormOverrideModel(
            id = entity.id!!,
            name = entity.xmlFile.name,
            propOppPkgFormId = entity.propOppPkgForm.id!!,
        )
}
