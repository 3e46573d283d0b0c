/*
 * Stores an uploaded file's name, content type, raw bytes and byte count as one row, with the id
 * assigned by the database on insert. The size is supplied by the caller rather than computed from
 * data.
 */
package org.pelvizo.research.grants.proposal.internal.entity

import jakarta.persistence.Column
import jakarta.persistence.Entity
import jakarta.persistence.GeneratedValue
import jakarta.persistence.GenerationType
import jakarta.persistence.Id

@Entity
class File(
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    val id: Long? = null,

    @Column(name = "name", nullable = false)
    val name: String,

    @Column(name = "content_type", nullable = false)
    val contentType: String,

    @Column(name = "data", nullable = false)
    val data: ByteArray,

    @Column(name = "size", nullable = false)
    val size: Int,
)
