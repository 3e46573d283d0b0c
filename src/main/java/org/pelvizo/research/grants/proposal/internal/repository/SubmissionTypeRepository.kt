/*
 * Spring Data JPA CRUD repository for submission types by Long id; no queries.
 */
package org.pelvizo.research.grants.proposal.internal.repository

import org.pelvizo.research.grants.proposal.internal.entity.SubmissionType
import org.springframework.data.jpa.repository.JpaRepository

interface SubmissionTypeRepository : JpaRepository<SubmissionType, Long>
