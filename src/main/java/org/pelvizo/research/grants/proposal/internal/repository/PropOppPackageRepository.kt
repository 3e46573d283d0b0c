/*
 * Spring Data JPA repository for packages whose lookups go through the package's opportunity to
 * its proposal, so a package is found only under the proposal and opportunity that own it.
 */
package org.pelvizo.research.grants.proposal.internal.repository

import java.util.Optional
import org.pelvizo.research.grants.proposal.internal.entity.PropOppPackage
import org.springframework.data.jpa.repository.JpaRepository
import org.springframework.data.jpa.repository.Query

interface PropOppPackageRepository : JpaRepository<PropOppPackage, Long> {
    fun findByPropOpportunityProposalIdAndPropOpportunityId(proposalId: Long, propOpportunityId: Long): List<PropOppPackage>

    /**
     * Gives an empty Optional when the package exists but belongs to another opportunity or
     * another proposal.
     */
    @Query(
        "select p from PropOppPackage p where p.propOpportunity.proposal.id = :proposalId " +
            "and p.propOpportunity.id = :propOpportunityId and p.id = :id"
    )
    fun findByProposalIdAndPropOpportunityIdAndId(
        proposalId: Long,
        propOpportunityId: Long,
        id: Long,
    ): Optional<PropOppPackage>
}
