/*
 * Maps a row that may belong to a package submission through a nullable, lazily loaded foreign
 * key; it holds no other columns.
 */
package org.pelvizo.research.grants.proposal.internal.entity

import jakarta.persistence.Entity
import jakarta.persistence.FetchType
import jakarta.persistence.GeneratedValue
import jakarta.persistence.GenerationType
import jakarta.persistence.Id
import jakarta.persistence.JoinColumn
import jakarta.persistence.ManyToOne

@Entity
class PropOppPkgSubmForm(
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    val id: Long? = null,

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "prop_opp_pkg_submission_id")
    var propOppPkgSubmission: PropOppPkgSubmission? = null,
)
