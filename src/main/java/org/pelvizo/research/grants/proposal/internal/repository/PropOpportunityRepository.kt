/*
 * Spring Data JPA repository for opportunities with derived queries scoped to a proposal;
 * findByProposalIdAndId is empty when the opportunity belongs to another proposal.
 */
package org.pelvizo.research.grants.proposal.internal.repository

import java.util.Optional
import org.pelvizo.research.grants.proposal.internal.entity.PropOpportunity
import org.springframework.data.jpa.repository.JpaRepository

interface PropOpportunityRepository : JpaRepository<PropOpportunity, Long> {
    fun findByProposalId(proposalId: Long): List<PropOpportunity>

    fun findByProposalIdAndId(proposalId: Long, id: Long): Optional<PropOpportunity>
}
