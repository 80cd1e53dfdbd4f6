/*
 * Holds a user's company details, names, employer flag and gh_ values as ten read-only fields.
 * equals, hashCode and toString are written out by hand over all ten, so two instances are equal
 * only when every field matches.
 */
package app.session

class UserAccess(
    val company_name: String,
    val company_employee_id: String,
    val gh_employer_id: Int,
    val gh_access_token: String,
    val gh_authorization: String,
    val gh_signature: String,
    val fname: String,
    val lname: String,
    val company_id: Int,
    val isEmployer: Boolean,
) {
    /**
     * Checks identity first, then type, then compares fields one by one and returns false at the
     * first mismatch. These are the same ten fields hashCode mixes, so equal objects always hash
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserAccess) return false

        if (company_name != other.company_name) return false
        if (company_employee_id != other.company_employee_id) return false
        if (gh_employer_id != other.gh_employer_id) return false
        if (gh_access_token != other.gh_access_token) return false
        if (gh_authorization != other.gh_authorization) return false
        if (gh_signature != other.gh_signature) return false
        if (fname != other.fname) return false
        if (lname != other.lname) return false
        if (company_id != other.company_id) return false
        if (isEmployer != other.isEmployer) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from company_name's hash; for each later field in declaration order, the running
        // value is multiplied by 31 and the field's hash added (Int fields are added as they are).
        // For example, a running 2 and a next hash of 5 give 67. Overflow wraps silently.
        var result = company_name.hashCode()
        result = 31 * result + company_employee_id.hashCode()
        result = 31 * result + gh_employer_id
        result = 31 * result + gh_access_token.hashCode()
        result = 31 * result + gh_authorization.hashCode()
        result = 31 * result + gh_signature.hashCode()
        result = 31 * result + fname.hashCode()
        result = 31 * result + lname.hashCode()
        result = 31 * result + company_id
        result = 31 * result + isEmployer.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserAccess(company_name=$company_name, company_employee_id=$company_employee_id, gh_employer_id=$gh_employer_id, gh_access_token=$gh_access_token, gh_authorization=$gh_authorization, gh_signature=$gh_signature, fname=$fname, lname=$lname, company_id=$company_id, isEmployer=$isEmployer)"
    }
}
