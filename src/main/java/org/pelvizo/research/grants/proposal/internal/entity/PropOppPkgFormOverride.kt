/*
 * Links one package form to an uploaded XML file that replaces it. The form column is unique, so a
 * form has at most one override. The file is cascaded for every operation and removed as an
 * orphan. As a result, saving an override inserts its new File, and swapping xmlFile deletes the
 * old one.
 */
package org.pelvizo.research.grants.proposal.internal.entity

import jakarta.persistence.CascadeType
import jakarta.persistence.Entity
import jakarta.persistence.FetchType
import jakarta.persistence.GeneratedValue
import jakarta.persistence.GenerationType
import jakarta.persistence.Id
import jakarta.persistence.JoinColumn
import jakarta.persistence.ManyToOne
import jakarta.persistence.OneToOne

@Entity
data class PropOppPkgFormOverride(
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    val id: Long? = null,

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "prop_opp_package_id", nullable = false)
    val propOppPackage: PropOppPackage,

    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "prop_opp_pkg_form_id", nullable = false, unique = true)
    val propOppPkgForm: PropOppPkgForm,

    @OneToOne(cascade = [CascadeType.ALL], fetch = FetchType.LAZY, orphanRemoval = true)
    @JoinColumn(name = "xml_file_id", nullable = false, unique = true)
    var xmlFile: File,
)
