/*
 * Spring Data JPA CRUD repository for revision types by Long id; no queries.
 */
package org.pelvizo.research.grants.proposal.internal.repository

import org.pelvizo.research.grants.proposal.internal.entity.RevisionType
import org.springframework.data.jpa.repository.JpaRepository

interface RevisionTypeRepository : JpaRepository<RevisionType, Long>
