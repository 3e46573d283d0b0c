/*
 * Maps one form of a package, with its name, version, schema link and whether it is mandatory, and
 * holds the foreign key to the package. The package assembler reads these rows to build form
 * entries. An override refers to a form through a unique column, so each form has at most one
 * override.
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
import java.net.URL

@Entity
data class PropOppPkgForm(
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    val id: Long? = null,

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "prop_opp_package_id", nullable = false)
    val propOppPackage: PropOppPackage,

    @Column(name = "name", nullable = false)
    val name: String,

    @Column(name = "form_version", nullable = false)
    val formVersion: String,

    @Column(name = "schema_url", nullable = false)
    val schemaUrl: URL,

    @Column(name = "mandatory", nullable = false)
    val mandatory: Boolean,
)
