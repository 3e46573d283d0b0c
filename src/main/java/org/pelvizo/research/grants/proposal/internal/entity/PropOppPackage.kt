/*
 * Maps an opportunity package: its identifiers, competition dates, provider and schema links, plus
 * the revision and submission types a user may set later. The constructor properties hold the
 * columns and the owning sides. The one-to-many and one-to-one properties are mapped by the child
 * entities' propOppPackage field. The JPA provider fills them on load, and changes to them must be
 * made through the children.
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
import jakarta.persistence.OneToMany
import jakarta.persistence.OneToOne
import java.net.URL
import java.time.LocalDate

/**
 * The mapped-by sides stay out of the constructor so that hashCode and toString never recurse.
 */
@Entity
data class PropOppPackage(
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    val id: Long? = null,

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "prop_opportunity_id", nullable = false)
    val propOpportunity: PropOpportunity,

    @Column(name = "package_id", nullable = false)
    val packageId: String,

    @Column(name = "competition_id")
    val competitionId: String?,

    @Column(name = "competition_title")
    val competitionTitle: String?,

    @Column(name = "opening_date")
    val openingDate: LocalDate?,

    @Column(name = "closing_date")
    val closingDate: LocalDate?,

    @Column(name = "provider", nullable = false)
    val provider: String,

    @Column(name = "schema_url", nullable = false)
    val schemaUrl: URL,

    @Column(name = "instructions_url")
    val instructionsUrl: URL?,

    @Column(name = "linked", nullable = false)
    val linked: Boolean,

    @ManyToOne
    @JoinColumn(name = "revision_type_id")
    var revisionType: RevisionType? = null,

    @ManyToOne
    @JoinColumn(name = "submission_type_id")
    var submissionType: SubmissionType? = null,
) {
    /**
     * This is an empty read-only list until it is loaded. A form joins a package only when a
     * PropOppPkgForm pointing at the package is saved.
     */
    @OneToMany(mappedBy = "propOppPackage")
    val forms: List<PropOppPkgForm> = listOf()

    @OneToMany(mappedBy = "propOppPackage")
    val assistanceListings: List<PropOppPkgAssistanceListing> = listOf()

    @OneToMany(mappedBy = "propOppPackage")
    val formOverrides: List<PropOppPkgFormOverride> = listOf()

    /**
     * This is lazy, and it is null when no submission refers to the package.
     */
    @OneToOne(fetch = FetchType.LAZY, mappedBy = "propOppPackage")
    val submission: PropOppPkgSubmission? = null
}
