package org.pelvizo.research.grants

import com.jayway.jsonpath.JsonPath
import gov.grants.apply.services.applicantwebservices_v2.GrantsGovStandIn
import org.hamcrest.Matchers.contains
import org.hamcrest.Matchers.containsString
import org.hamcrest.Matchers.matchesPattern
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.pelvizo.research.grants.proposal.internal.repository.PropOppPkgSubmissionRepository
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc
import org.springframework.boot.test.context.SpringBootTest
import org.springframework.http.MediaType
import org.springframework.jdbc.core.JdbcTemplate
import org.springframework.mock.web.MockMultipartFile
import org.springframework.test.context.DynamicPropertyRegistry
import org.springframework.test.context.DynamicPropertySource
import org.springframework.test.web.servlet.MockMvc
import org.springframework.test.web.servlet.get
import org.springframework.test.web.servlet.multipart
import org.springframework.test.web.servlet.post
import org.springframework.test.web.servlet.put
import org.springframework.transaction.support.TransactionTemplate

/**
 * The schema is created with the context and dropped when it closes; the RETURNING clause used by
 * insert suits the PostgreSQL URL given here.
 */
@SpringBootTest(
    properties = [
        "spring.datasource.url=jdbc:postgresql://localhost:5432/grants_test",
        "spring.jpa.hibernate.ddl-auto=create-drop",
    ]
)
@AutoConfigureMockMvc
class GrantsApplicationTests @Autowired constructor(
    val mvc: MockMvc,
    val jdbc: JdbcTemplate,
    val tx: TransactionTemplate,
    val submissions: PropOppPkgSubmissionRepository,
) {
    companion object {
        /**
         * Started once when the class loads and shared by every test; port 0 lets the OS pick a
         * free port, read back in grantsGov.
         */
        private val standIn = GrantsGovStandIn.start(0)

        @JvmStatic
        @DynamicPropertySource
        fun grantsGov(registry: DynamicPropertyRegistry) =
            registry.add("grantsgov.applicant-web-services.url") { "http://localhost:${standIn.address.port}/" }
    }

    /**
     * Wraps the caller's table, columns and VALUES in INSERT INTO … RETURNING id and returns the
     * generated key as a Long.
     */
    private fun insert(sql: String, vararg args: Any): Long =
        jdbc.queryForObject("INSERT INTO $sql RETURNING id", Long::class.java, *args)!!

    /** A proposal with one opportunity, whose package has two forms. */
    private inner class Package {
        /**
         * Fields initialise top to bottom, so each insert can use the id made just before it;
         * every Package() makes a new, unrelated proposal.
         */
        val proposal = insert("proposal (title) VALUES ('Reef')")
        val opportunity = insert("prop_opportunity (proposal_id, opportunity_number) VALUES (?, 'PA-1')", proposal)
        /**
         * package_id is PKG plus the opportunity id, e.g. PKG42; the submission test finds the
         * assembled file under that name with .xml.
         */
        val id = insert(
            "prop_opp_package (prop_opportunity_id, package_id, provider, schema_url, linked) " +
                "VALUES (?, ?, 'Grants.gov', 'https://a.example/p.xsd', true)", opportunity, "PKG$opportunity"
        )
        /**
         * Forms are inserted in list order, so forms[0] is SF424 and forms[1] is Cover.
         */
        val forms = listOf("SF424", "Cover").map {
            insert(
                "prop_opp_pkg_form (prop_opp_package_id, name, form_version, schema_url, mandatory) " +
                    "VALUES (?, ?, '1.0', 'https://a.example/f.xsd', true)", id, it
            )
        }
        val url = "/api/v1/proposals/$proposal/opportunities/$opportunity/packages/$id"

        fun override(form: Long, name: String, xml: String) = mvc.multipart("$url/forms/$form/override") {
            file(MockMultipartFile("file", name, "application/xml", xml.toByteArray()))
        }
    }

    @Test
    fun `reference data and browsing`() {
        mvc.get("/api/v1/revision-types").andExpect { jsonPath("$._embedded.revisionTypes.length()") { value(5) } }
        mvc.get("/api/v1/submission-types").andExpect { jsonPath("$._embedded.submissionTypes.length()") { value(3) } }
        val a = Package()
        val b = Package()
        mvc.get("/api/v1/proposals?page=0&size=1").andExpect { jsonPath("$.page.size") { value(1) } }
        mvc.get("/api/v1/proposals/${a.proposal}").andExpect { jsonPath("$.title") { value("Reef") } }
        mvc.get("/api/v1/proposals/0").andExpect { status { isNotFound() } }
        mvc.get("/api/v1/proposals/${a.proposal}/opportunities").andExpect {
            // JsonPath yields small ids as Int, so the Long is narrowed for Hamcrest's contains,
            // which also demands exactly one element.
            jsonPath("$._embedded.propOpportunities[*].id") { value(contains(a.opportunity.toInt())) }
        }
        // Lookups are scoped: a's opportunity requested under b's proposal is not found.
        mvc.get("/api/v1/proposals/${b.proposal}/opportunities/${a.opportunity}").andExpect { status { isNotFound() } }
        mvc.get("/api/v1/proposals/${a.proposal}/opportunities/${a.opportunity}/packages").andExpect {
            jsonPath("$._embedded.propOppPackages[*].id") { value(contains(a.id.toInt())) }
        }
        mvc.get(a.url).andExpect {
            jsonPath("$.opportunity.href") { value(containsString("/proposals/${a.proposal}/opportunities/${a.opportunity}")) }
            jsonPath("$.forms._embedded.propOppPkgForms[1].package.href") { value("http://localhost${a.url}") }
            jsonPath("$.forms._embedded.propOppPkgForms[*].overridden") { value(contains(false, false)) }
            // A fresh package has no submission options, rendered as null.
            jsonPath("$.submissionOptions") { value(null) }
        }
        mvc.get("/api/v1/proposals/${b.proposal}/opportunities/${a.opportunity}/packages/${a.id}")
            .andExpect { status { isNotFound() } }
    }

    @Test
    fun `submission options are set, changed and checked`() {
        val url = Package().url + "/submission-options"
        fun choose(url: String, body: String) = mvc.put(url) {
            contentType = MediaType.APPLICATION_JSON
            content = body
        }
        choose(url, """{"revisionTypeId": 5, "submissionTypeId": 2}""").andExpect {
            jsonPath("$.submissionOptions.revisionTypeId") { value(5) }
        }
        // An explicit null revisionTypeId comes back null although 5 was set by the previous call.
        choose(url, """{"revisionTypeId": null, "submissionTypeId": 3}""").andExpect {
            jsonPath("$.submissionOptions.revisionTypeId") { value(null) }
            jsonPath("$.submissionOptions.submissionTypeId") { value(3) }
        }
        choose(url, """{"submissionTypeId": 0}""").andExpect { status { isBadRequest() } }
        // Replacing /submission with 0/submission appends 0 to the package id, e.g. packages/7
        // becomes packages/70, addressing a different package.
        choose(url.replace("/submission", "0/submission"), "{}").andExpect { status { isNotFound() } }
    }

    @Test
    fun `a form override is stored and replaced`() {
        val pkg = Package()
        pkg.override(pkg.forms[0], "first.xml", "<SF424/>").andExpect { jsonPath("$.name") { value("first.xml") } }
        // Overriding the same form again replaces the stored file instead of adding a second
        // override.
        pkg.override(pkg.forms[0], "second.xml", "<SF424/>")
        mvc.get(pkg.url).andExpect {
            jsonPath("$.forms._embedded.propOppPkgForms[*].overridden") { value(contains(true, false)) }
            jsonPath("$.formOverrides._embedded.propOppPkgFormOverrides[*].name") { value(contains("second.xml")) }
        }
        // A form id taken from another package gives 404 even though that form exists.
        pkg.override(Package().forms[0], "x.xml", "<X/>").andExpect { status { isNotFound() } }
    }

    @Test
    fun `a package is submitted to Grants-gov once`() {
        val pkg = Package()
        pkg.override(pkg.forms[0], "sf424.xml", "<?xml version=\"1.0\"?>\n<SF424>one</SF424>")
        pkg.override(pkg.forms[1], "cover.xml", "<?xml version=\"1.0\"?><Cover>two</Cover>")
        val first = mvc.post("${pkg.url}/submission").andExpect {
            jsonPath("$.ggSubmission.grantsGovTrackingNumber") { value(matchesPattern("GRANT\\d{8}")) }
        }.andReturn().response.contentAsString
        val second = mvc.post("${pkg.url}/submission").andReturn().response.contentAsString
        assertEquals(JsonPath.read<Any>(first, "$.ggSubmission"), JsonPath.read<Any>(second, "$.ggSubmission"))
        // The submission and its submit point at each other, yet hash and print without recursing.
        tx.execute { submissions.findById(JsonPath.read<Int>(first, "$.id").toLong()).get().let { it.hashCode(); it.toString() } }
        // The assembled application is stored as a file named PKG<opportunity>.xml; convert_from
        // reads its bytes as UTF-8 text.
        val xml = jdbc.queryForObject("SELECT convert_from(data, 'UTF8') FROM file WHERE name = ?", String::class.java, "PKG${pkg.opportunity}.xml")
        // Both forms appear in order under Forms, without their XML declarations and indented four
        // spaces.
        assertEquals(true, xml!!.contains("<Forms>\n    <SF424>one</SF424>\n    <Cover>two</Cover>\n    </Forms>"))
        mvc.post("/api/v1/proposals/${Package().proposal}/opportunities/${pkg.opportunity}/packages/${pkg.id}/submission")
            .andExpect { status { isNotFound() } }

        // A form that is not well-formed still yields a submission; the failure is reported in
        // ggSubmission.error and no tracking number is stored.
        val broken = Package()
        broken.override(broken.forms[0], "bad.xml", "<SF424><Title></SF424>")
        mvc.post("${broken.url}/submission").andExpect {
            jsonPath("$.ggSubmission.grantsGovTrackingNumber") { value(null) }
            jsonPath("$.ggSubmission.error.errorMessage") { value(containsString("not well-formed")) }
        }
    }

    @Test
    fun `refresh stores the Grants-gov status`() {
        val pkg = Package()
        pkg.override(pkg.forms[0], "sf424.xml", "<SF424/>")
        val id = JsonPath.read<Int>(mvc.post("${pkg.url}/submission").andReturn().response.contentAsString, "$.id")
        // Refresh requests the Grants.gov status detail and answers 204 with no body.
        mvc.post("${pkg.url}/submission/$id/refresh").andExpect { status { isNoContent() } }
        mvc.post("${pkg.url}/submission/${id + 1}/refresh").andExpect { status { isNotFound() } }
        val details = "SELECT d.status_detail FROM prop_opp_pkg_subm_gg_submit s JOIN prop_opp_pkg_subm_gg_submit_details d " +
            "ON d.id = s.prop_opp_pkg_subm_gg_submit_detail_id WHERE s.prop_opp_pkg_submission_id = ?"
        assertEquals(listOf("Received"), jdbc.queryForList(details, String::class.java, id))

        jdbc.update("UPDATE prop_opp_pkg_subm_gg_submit SET grants_gov_tracking_number = 'UNKNOWN$id'")
        // The failed status call still answers 204, keeps the earlier status and adds one
        // integration_error row for getApplicationStatusDetail.
        mvc.post("${pkg.url}/submission/$id/refresh").andExpect { status { isNoContent() } }
        assertEquals(listOf("Received"), jdbc.queryForList(details, String::class.java, id))
        val errors = "SELECT count(*) FROM integration_error WHERE call = 'getApplicationStatusDetail'"
        assertEquals(1L, jdbc.queryForObject(errors, Long::class.java)!!)
    }
}
