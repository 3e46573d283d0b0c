/*
 * Maps one assistance listing of a package, with a required number and an optional program title.
 * It owns the foreign key to the package, and the package's assistanceListings list is the inverse
 * side.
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
data class PropOppPkgAssistanceListing(
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    val id: Long? = null,

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "prop_opp_package_id", nullable = false)
    val propOppPackage: PropOppPackage,

    @Column(name = "number", nullable = false)
    val number: String,

    @Column(name = "program_title")
    val programTitle: String?,
)
