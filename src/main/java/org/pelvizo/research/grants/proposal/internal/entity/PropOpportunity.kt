/*
 * Maps one opportunity added to a proposal, with a required opportunity number and an optional
 * title. It owns the lazily loaded proposal foreign key, which the controllers and assemblers use
 * to scope opportunity paths.
 */
package org.pelvizo.research.grants.proposal.internal.entity

import jakarta.persistence.Column
import jakarta.persistence.Entity
import jakarta.persistence.FetchType
import jakarta.persistence.GeneratedValue
import jakarta.persistence.GenerationType
import jakarta.persistence.Id
import jakarta.persistence.JoinColumn
import jakarta.persistence.ManyToOne

@Entity
data class PropOpportunity(
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    val id: Long? = null,

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "proposal_id", nullable = false)
    val proposal: Proposal,

    @Column(name = "opportunity_number", nullable = false)
    val opportunityNumber: String,

    @Column(name = "opportunity_title")
    val opportunityTitle: String?,
)
