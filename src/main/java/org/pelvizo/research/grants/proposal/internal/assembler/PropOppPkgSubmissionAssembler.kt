/*
 * Turns a pair of a Long and a stored submission into a hypermedia model with a self link, copying
 * the submission's fields and its nested submit record into nested models.
 */
package org.pelvizo.research.grants.proposal.internal.assembler

import org.pelvizo.research.grants.proposal.internal.controller.PropOppPkgSubmissionController
import org.pelvizo.research.grants.proposal.internal.entity.PropOppPkgSubmission
import org.pelvizo.research.grants.proposal.internal.model.ErrorModel
import org.pelvizo.research.grants.proposal.internal.model.PropOppPkgSubmGgSubmitModel
import org.pelvizo.research.grants.proposal.internal.model.PropOppPkgSubmissionModel
import org.springframework.hateoas.server.mvc.RepresentationModelAssemblerSupport

class PropOppPkgSubmissionAssembler :
    RepresentationModelAssemblerSupport<Pair<Long, PropOppPkgSubmission>, PropOppPkgSubmissionModel>(
        PropOppPkgSubmissionController::class.java, PropOppPkgSubmissionModel::class.java) {
    /**
     * createModelWithId appends the submission id to the controller's mapped path to make the self
     * link, then calls instantiateModel below to fill in the fields.
     */
    override fun toModel(entity: Pair<Long, PropOppPkgSubmission>): PropOppPkgSubmissionModel {
        return createModelWithId(entity.second.id!!, entity)
    }

    override fun instantiateModel(entity: Pair<Long, PropOppPkgSubmission>): PropOppPkgSubmissionModel {
        return PropOppPkgSubmissionModel(
            id = entity.second.id!!,
            isNih = entity.second.isNih,
            submissionStatus = entity.second.submissionStatus,
            submittedBy = entity.second.submittedBy,
            submissionAt = entity.second.submissionAt,
            ggSubmission = PropOppPkgSubmGgSubmitModel(
                id = entity.second.propOppPkgSubmGgSubmit?.id!!,
                grantsGovTrackingNumber = entity.second.propOppPkgSubmGgSubmit?.grantsGovTrackingNumber,
                receivedDateTime = entity.second.propOppPkgSubmGgSubmit?.receivedDateTime,
                error = entity.second.propOppPkgSubmGgSubmit?.integrationError?.let{ ErrorModel(errorMessage = it.errorMessage) }
            )
        )
    }
}
