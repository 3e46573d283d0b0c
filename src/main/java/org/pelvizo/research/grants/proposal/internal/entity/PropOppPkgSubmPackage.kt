/*
 * Maps a submission package record: a license URL, a provider and an XML file that it owns. The
 * file is cascaded for every operation, so persisting or removing this row also persists or
 * removes the file. The unique column keeps one file per record.
 */
package org.pelvizo.research.grants.proposal.internal.entity

import jakarta.persistence.CascadeType
import jakarta.persistence.Column
import jakarta.persistence.Entity
import jakarta.persistence.FetchType
import jakarta.persistence.GeneratedValue
import jakarta.persistence.GenerationType
import jakarta.persistence.Id
import jakarta.persistence.JoinColumn
import jakarta.persistence.OneToOne
import java.net.URL

@Entity
data class PropOppPkgSubmPackage(
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    val id: Long? = null,

    @Column(name = "license_url", nullable = false)
    val licenseUrl: URL,

    @Column(name = "provider", nullable = false)
    val provider: String,

    @OneToOne(cascade = [CascadeType.ALL], fetch = FetchType.LAZY)
    @JoinColumn(name = "xml_file_id", nullable = false, unique = true)
    val xmlFile: File,
)
