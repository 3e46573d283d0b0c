/*
 * Spring Data JPA CRUD repository for package submissions by Long id; no queries added.
 */
package org.pelvizo.research.grants.proposal.internal.repository

import org.pelvizo.research.grants.proposal.internal.entity.PropOppPkgSubmission
import org.springframework.data.jpa.repository.JpaRepository

interface PropOppPkgSubmissionRepository : JpaRepository<PropOppPkgSubmission, Long>
