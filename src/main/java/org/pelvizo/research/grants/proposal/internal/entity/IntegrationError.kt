/*
 * Stores one failed web-service call as a JPA entity: the name of the call, such as "submit" or
 * "getApplicationStatusDetail", and the fault message.
 */
package org.pelvizo.research.grants.proposal.internal.entity

import jakarta.persistence.Column
import jakarta.persistence.Entity
import jakarta.persistence.GeneratedValue
import jakarta.persistence.GenerationType
import jakarta.persistence.Id
import java.time.Instant
import org.hibernate.annotations.CreationTimestamp
import org.hibernate.annotations.UpdateTimestamp

/**
 * The id comes from a database identity column. Hibernate fills insertedAt on insert and updatedAt
 * on each update.
 */
@Entity
data class IntegrationError(
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    val id: Long? = null,

    @Column(nullable = false)
    val call: String,

    @Column(nullable = false)
    val errorMessage: String,

    @Column(name = "inserted_at", nullable = false, updatable = false)
    @CreationTimestamp
    val insertedAt: Instant? = null,

    @Column(name = "updated_at", nullable = false)
    @UpdateTimestamp
    val updatedAt: Instant? = null,
)
