/*
 * Persists one submission of an opportunity package as a JPA entity, linked one-to-one to its
 * PropOppPackage and to a PropOppPkgSubmPackage, with insertedAt and updatedAt filled by
 * Hibernate. Child forms and the PropOppPkgSubmGgSubmit record are mapped by their own
 * propOppPkgSubmission field, so addForm, removeForm and the submit setter set both sides of each
 * link together.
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
import jakarta.persistence.OneToMany
import jakarta.persistence.OneToOne
import java.time.Instant
import org.hibernate.annotations.CreationTimestamp
import org.hibernate.annotations.UpdateTimestamp

/**
 * The unique join column on prop_opp_package_id allows at most one submission row per package, and
 * id stays null until the IDENTITY insert assigns it.
 */
@Entity
data class PropOppPkgSubmission(
    @Id @GeneratedValue(strategy = GenerationType.IDENTITY)
    val id: Long? = null,
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "prop_opp_package_id", nullable = false, unique = true)
    val propOppPackage: PropOppPackage,
    @Column(name = "is_nih", nullable = false)
    val isNih: Boolean,
    @Column(name = "submission_status", nullable = false)
    val submissionStatus: String,
    @Column(name = "submitted_by", nullable = false)
    val submittedBy: String,
    @Column(name = "submission_at", nullable = false)
    val submissionAt: Instant,
    @OneToOne(cascade = [CascadeType.ALL], fetch = FetchType.LAZY, mappedBy = "propOppPkgSubmission")
    var _propOppPkgSubmGgSubmit: PropOppPkgSubmGgSubmit? = null,
    @OneToOne(cascade = [CascadeType.ALL], fetch = FetchType.LAZY)
    @JoinColumn(name = "prop_opp_pkg_subm_package_id", nullable = false, unique = true)
    val propOppPkgSubmPackage: PropOppPkgSubmPackage,
    @Column(name = "inserted_at", nullable = false, updatable = false)
    @CreationTimestamp
    val insertedAt: Instant? = null,
    @Column(name = "updated_at", nullable = false)
    @UpdateTimestamp
    val updatedAt: Instant? = null,
    @OneToMany(cascade = [CascadeType.ALL], fetch = FetchType.LAZY, mappedBy = "propOppPkgSubmission", orphanRemoval = true)
    private val _forms: MutableList<PropOppPkgSubmForm> = mutableListOf(),
)
{
    /**
     * Returns a copy, so callers cannot change the mapped list directly and must use addForm and
     * removeForm.
     */
    val forms: List<PropOppPkgSubmForm> get() = _forms.toList()

    @OneToOne(fetch = FetchType.LAZY, mappedBy = "propOppPkgSubmission")
    var propOppPkgSubmGgSubmit: PropOppPkgSubmGgSubmit? = null
        // Links the submit back to this submission and stores it in the cascaded association
        set(value) {
            value?.propOppPkgSubmission = this
            _propOppPkgSubmGgSubmit = value
            field = value
        }

    /**
     * Adds the form and sets its back-reference, since the form side holds the mapping; cascade
     * ALL persists the form with this submission.
     */
    fun addForm(form: PropOppPkgSubmForm) {
        _forms.add(form)
        form.propOppPkgSubmission = this
    }

    /**
     * Clears the back-reference after removal, and with orphanRemoval the removed form is deleted
     * on flush.
     */
    fun removeForm(form: PropOppPkgSubmForm) {
        _forms.remove(form)
        form.propOppPkgSubmission = null
    }
}
