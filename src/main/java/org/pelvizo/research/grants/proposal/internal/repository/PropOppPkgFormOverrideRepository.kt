/*
 * Spring Data JPA CRUD repository for form overrides by Long id; it adds no queries.
 */
package org.pelvizo.research.grants.proposal.internal.repository

import org.pelvizo.research.grants.proposal.internal.entity.PropOppPkgFormOverride
import org.springframework.data.jpa.repository.JpaRepository

interface PropOppPkgFormOverrideRepository : JpaRepository<PropOppPkgFormOverride, Long>
