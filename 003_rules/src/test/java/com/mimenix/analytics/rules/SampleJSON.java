/*
 * Supplies sample JSON documents as parsed Maps, and wraps three of them in RuleEvalContext
 * objects. Every builder passes one string literal to JSONUtils.parseJSON and returns the result.
 * The three context factories call the matching builder and pass its Map as the second constructor
 * argument, with null first and a newly created HashMap third. No static state is kept, so calls
 * may come in any order, and each call parses its literal again. Two builders return JSON Schema
 * documents, and the runControl and runResource samples fit those schemas' required fields, types,
 * enums and patterns field by field.
 */
package com.mimenix.analytics.rules;

import com.mimenix.analytics.rules.evaluator.RuleEvalContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Has only static methods and no fields, so nothing in this class is shared between calls.
 * Builders return the raw Map type, so callers get no generic element types and must cast nested
 * objects and arrays themselves. Visibility varies: most builders are public, the two schema
 * builders are package-private, and runResource is private, so it can be called only from within
 * this class. Literals are written with explicit quote and newline escapes, and only the parsed
 * structure, not the whitespace, reaches callers.
 */
public class SampleJSON {
    /**
     * Wraps the flat event from testValue1 in a context. The first constructor argument is a
     * literal null. The third is a HashMap created in this call, so contexts built by separate
     * calls are never handed the same HashMap instance. Because testValue1 is called on every
     * invocation, its literal is parsed anew each time rather than cached. A caller that needs the
     * underlying Map by itself should call testValue1 directly, because this method returns only
     * the context.
     */
    public static RuleEvalContext testValue1Ctx() {
        return new RuleEvalContext(null, testValue1(), new HashMap<>());
    }

    /**
     * Builds the same kind of context as testValue1Ctx, but around the testValue2 event. Compared
     * with testValue1Ctx, the task, entity_name and organization_name values differ, and an extra
     * other key is present. So a rule that tests any of those fields can give different results on
     * the two contexts, while a rule that tests only the shared fields, such as entity_type or
     * requestor_type, sees identical values in both. The third argument is again a HashMap created
     * in this call.
     */
    public static RuleEvalContext testValue2Ctx() {
        return new RuleEvalContext(null, testValue2(), new HashMap<>());
    }

    /**
     * Wraps the numerics document in a context, using the same null first argument and new HashMap
     * third argument as the other factories. The event holds only two nested objects and no
     * top-level scalars. So any value a rule reads from this context has to be reached through
     * longs or floats first. A top-level field such as a or e does not exist here, and it is
     * present only inside those two objects.
     */
    public static RuleEvalContext numericsCtx() {
        return new RuleEvalContext(null, numerics(), new HashMap<>());
    }

    /**
     * Returns a flat object of eleven keys. Every value is a string, including the timestamp and
     * the remote address, and no value is nested. The literal starts with a newline before the
     * opening brace, so it parses only if JSONUtils.parseJSON skips leading whitespace. The task
     * is create and the entity_type is bag, and testValue2 repeats most keys so the two events can
     * be compared. The request_id and user_agent values are opaque strings carried as they are,
     * and nothing in this class reads or splits them.
     */
    public static Map testValue1() {
        return JSONUtils.parseJSON("\n" +
            "{\n" +
            "    \"organization_name\": \"ponyville\",\n" +
            "    \"service_hostname\": \"private-chef.opscode.piab\",\n" +
            "    \"recorded_at\": \"2014-07-10T15:50:31Z\",\n" +
            "    \"remote_hostname\": \"203.0.113.10\",\n" +
            "    \"request_id\": \"g3IAA2QAEGVyY2hlZkAxMjcuMC4wLjEBAADzTAAAAAEAAAAA\",\n" +
            "    \"requestor_name\": \"applejack\",\n" +
            "    \"requestor_type\": \"user\",\n" +
            "    \"user_agent\": \"Chef Client/11.10.4 (ruby-1.9.3-p484; ohai-6.20.0; x86_64-linux; +http://opscode.com)\",\n" +
            "    \"task\": \"create\",\n" +
            "    \"entity_type\": \"bag\",\n" +
            "    \"entity_name\": \"smarties\"\n" +
            "}");
    }

    /**
     * Returns twelve keys: the eleven keys of testValue1 plus other. Eight values match testValue1
     * exactly: service_hostname, recorded_at, remote_hostname, request_id, requestor_name,
     * requestor_type, user_agent and entity_type. Three differ: organization_name, task (update
     * instead of create) and entity_name (foobar instead of smarties). The other value contains
     * non-ASCII characters, so it survives only if the source file encoding and the parser both
     * keep Unicode. The closing brace follows the last pair directly, with no trailing newline.
     */
    public static Map testValue2() {
        return JSONUtils.parseJSON("\n" +
            "{\n" +
            "    \"organization_name\": \"dune\",\n" +
            "    \"service_hostname\": \"private-chef.opscode.piab\",\n" +
            "    \"recorded_at\": \"2014-07-10T15:50:31Z\",\n" +
            "    \"remote_hostname\": \"203.0.113.10\",\n" +
            "    \"request_id\": \"g3IAA2QAEGVyY2hlZkAxMjcuMC4wLjEBAADzTAAAAAEAAAAA\",\n" +
            "    \"requestor_name\": \"applejack\",\n" +
            "    \"requestor_type\": \"user\",\n" +
            "    \"user_agent\": \"Chef Client/11.10.4 (ruby-1.9.3-p484; ohai-6.20.0; x86_64-linux; +http://opscode.com)\",\n" +
            "    \"task\": \"update\",\n" +
            "    \"entity_type\": \"bag\",\n" +
            "    \"entity_name\": \"foobar\",\n" +
            "    \"other\":\"Hello, 世界\"}");
    }

  /**
   * Returns two sibling objects that reuse the same key names. longs holds a to d as the integers
   * 10, 20, 30 and 40, whose sum is 100. floats holds a to e as 10.1, 20.2, 30.3, 40.4 and 50.0.
   * Since a to d appear under both parents, a lookup must name the parent: longs.a gives 10, while
   * floats.a gives 10.1. floats.e is written with a decimal point even though its value is whole,
   * and it has no counterpart under longs.
   */
  public static Map numerics() {
      return JSONUtils.parseJSON("{\n" +
              "    \"longs\": {\n" +
              "        \"a\": 10,\n" +
              "        \"b\": 20,\n" +
              "        \"c\": 30,\n" +
              "        \"d\": 40\n" +
              "    },\n" +
              "    \"floats\": {\n" +
              "        \"a\": 10.1,\n" +
              "        \"b\": 20.2,\n" +
              "        \"c\": 30.3,\n" +
              "        \"d\": 40.4,\n" +
              "        \"e\": 50.0\n" +
              "    }\n" +
              "}");
  }
  
   /**
    * Returns a seven-key message. Its only nested value is data, an object holding a single name
    * key. Both run_id and organization_id follow the 8-4-4-4-12 hexadecimal layout, so they match
    * the id pattern used by the schemas below. start_time has hours and minutes but no seconds
    * field. So it would fail the time patterns in controlSchema and runResourceSchema, which
    * require seconds before the trailing Z, although nothing in this class checks it against them.
    */
   public static Map runStart() {
    return JSONUtils.parseJSON("{\n" +
      "    \"message_version\": \"0.1.0\",\n" +
      "    \"message_type\": \"run_start\",\n" +
      "    \"node_name\": \"test_node\",\n" +
      "    \"organization_id\": \"22222222-2222-2222-2222-222222222222\",\n" +
      "    \"run_id\": \"11111111-1111-1111-1111-111111111111\",\n" +
      "    \"start_time\": \"2014-06-05T10:34Z\",\n" +
      "    \"data\": {\"name\": \"app1\"}\n" +
      "}");
  }

  /**
   * Returns mixed nesting in which foo is an array of two arrays. Tracing the indices: foo[0]
   * holds the integers 1 to 4, so foo[0][3] is 4. foo[1] holds two objects, so foo[1][0].x is 1
   * and foo[1][1].y is 4. bar is a plain object with xyz 100 and abc 200. The two inner arrays
   * therefore hold different element types, numbers in one and objects in the other, and any code
   * walking foo must handle both.
   */
  public static Map nestedArrays() {
    return JSONUtils.parseJSON("{\n" +
        "    \"foo\":        " +
            "[\n" +
            "        [\n" +
            "            1,\n" +
            "            2,\n" +
            "            3,\n" +
            "            4\n" +
            "        ],\n" +
            "        [\n" +
            "            {\n" +
            "                \"x\": 1,\n" +
            "                \"y\": 2\n" +
            "            },\n" +
            "            {\n" +
            "                \"x\": 3,\n" +
            "                \"y\": 4\n" +
            "            }\n" +
            "        ]\n" +
            "    ],\n" +
            "    \"bar\": {\n" +
            "        \"xyz\": 100,\n" +
            "        \"abc\": 200\n" +
            "    }\n" +
        "}");
  }


  /**
   * Returns a converge message whose status is failure and that carries an error object. In
   * backtrace, each Java escaped quote becomes an escaped quote in the JSON text, so the parsed
   * value is one string containing brackets and quotes, not an array. Each entry in
   * description.sections is a single-key object, and one key ends in a colon and a space, so
   * lookups must match it exactly. The owner, group and mode values in final_state are JSON null.
   * total_resource_count is 4 while resources has two entries, because both counts are literals
   * and neither is derived from the array.
   */
  public static Map runConvergeFailure() {
      return JSONUtils.parseJSON("{\n" +
              "  \"chef_server_fqdn\": \"api.opscode.piab\",\n" +
              "  \"end_time\": \"2014-06-05T10:54Z\",\n" +
              "  \"error\": {\n" +
              "    \"class\": \"#<TypeError: user[iusechef] (/var/manage.rb line 87) had an error: TypeError: can't convert Array into String>\",\n" +
              "    \"message\": \"user[iusechef] (/var/manage.rb line 87) had an error: TypeError: can't convert Array into String\",\n" +
              "    \"backtrace\": \"[\\\"/opt/chef/embedded/lib/ruby/gems/1.9.1/gems/chef-11.6.0/lib/chef/unix.rb:103 \\\"]\",\n" +
              "    \"description\": {\n" +
              "      \"title\": \"Errorexecutingaction`create`onresource'user[iusechef]'\",\n" +
              "      \"sections\": [\n" +
              "        { \"TypeError\": \"can'tconvertArrayintoString\" },\n" +
              "        { \"CookbookTrace: \": \"/var/chef/cache/cookbooks/smartos/libraries/useradd.rb: 11: action: create\\n\" }\n" +
              "      ]\n" +
              "    }\n" +
              "  },\n" +
              "  \"message_type\": \"run_converge\",\n" +
              "  \"message_version\": \"0.1.0\",\n" +
              "  \"node_name\": \"node-454932\",\n" +
              "  \"organization_name\": \"jetsons\",\n" +
              "  \"resources\": [\n" +
              "                 {\n" +
              "                 \"cookbook_name\": \"apache2\",\n" +
              "                 \"cookbook_version\": \"1.6.4\",\n" +
              "                 \"delta\": \" --- /etc/motd.tail      2013-06-30 17:41:31.667050237 -0600\\n+++ /tmp/chef-rendered-template20130630-26786-16y7uld      2013-06-30 18:11:54.761690569 -0600\\n@@ -3,7 +3,7 @@\\n Chef-Client - jenkins\\n Hostname: jenkins.int.sample-org.example\\n Chef Server: https://api.opscode.com/organizations/sample-org\\n-Last Run: 2013-06-30 17:41:31 -0600\\n+Last Run: 2013-06-30 18:11:54 -0600\\n \\n Roles:\\n   debian \",\n" +
              "                 \"duration\": \"1200\",\n" +
              "                 \"final_state\": {\n" +
              "                   \"irrelevant\": \"true\",\n" +
              "                   \"checksum\": \"37c450d5a0c15dbc4acf45cfc0fbdf1569f742b7165e575a601e02d2528ee47c\",\n" +
              "                   \"owner\": null,\n" +
              "                   \"group\": null,\n" +
              "                   \"mode\": null\n" +
              "                 },\n" +
              "                 \"initial_state\": {\n" +
              "                   \"irrelevant\": \"true\",\n" +
              "                   \"checksum\": \"2d12a7d724b60cfa5d35c8751180674eb73770cd681d6f9b0ae97cef1abd81df\",\n" +
              "                   \"owner\": \"user\",\n" +
              "                   \"group\": \"user\",\n" +
              "                   \"mode\": \"0644\"\n" +
              "                 },\n" +
              "                 \"resource_id\": \"/var/cache/mod_auth_openid/mod_auth_openid.db\",\n" +
              "                 \"resource_name\": \"/var/cache/mod_auth_openid/mod_auth_openid.db\",\n" +
              "                 \"resource_result\": \"delete\",\n" +
              "                 \"resource_type\": \"file\",\n" +
              "                 \"sequence_id\": 1\n" +
              "               },\n" +
              "               {\n" +
              "                 \"cookbook_name\": \"ntp\",\n" +
              "                 \"cookbook_version\": \"1.2.3\",\n" +
              "                 \"delta\": \" --- /etc/ntp.tail      2013-03-13 13:54:33.637050227 -0600\\n+++ /tmp/chef-template20130630-26786-16y7uld      2013-06-30 18:11:54.761690569 -0600\\n@@ -3,7 +3,7 @@\\n Chef-Client - jenkins\\n Hostname: jenkins.int.sample-org.example\\n Chef Server: https://api.opscode.com/organizations/sample-org\\n-Last Run: 2013-06-30 17:41:31 -0600\\n+Last Run: 2013-06-30 18:11:54 -0600\\n \\n Roles:\\n   debian \",\n" +
              "                 \"duration\": \"1100\",\n" +
              "                 \"final_state\": {\n" +
              "                   \"irrelevant\": \"true\",\n" +
              "                   \"checksum\": \"37c450d5a0c15dbc4acf4511111bdf1569f742b7165e575a601e02d2528ee47c\",\n" +
              "                   \"owner\": null,\n" +
              "                   \"group\": null,\n" +
              "                   \"mode\": null\n" +
              "                 },\n" +
              "                 \"initial_state\": {\n" +
              "                   \"irrelevant\": \"true\",\n" +
              "                   \"checksum\": \"2d12a7d724b60cfa566666751180674eb73770cd681d6f9b0ae97cef1abd81df\",\n" +
              "                   \"owner\": \"user\",\n" +
              "                   \"group\": \"user\",\n" +
              "                   \"mode\": \"0644\"\n" +
              "                 },\n" +
              "                 \"resource_id\": \"/var/mod_auth_openid/mod_auth_openid.db\",\n" +
              "                 \"resource_name\": \"/var/mod_auth_openid/mod_auth_openid.db\",\n" +
              "                 \"resource_result\": \"update\",\n" +
              "                 \"resource_type\": \"file\",\n" +
              "                 \"sequence_id\": 2\n" +
              "               }\n" +
              "               ],\n" +
              "  \"run_id\": \"11111111-1111-1111-1111-111111111111\",\n" +
              "  \"run_list\": [\n" +
              "    \"role[debian]\",\n" +
              "    \"recipe[apt::ng]\",\n" +
              "    \"role[jenkins]\"\n" +
              "  ],\n" +
              "  \"start_time\": \"2014-06-05T10:52Z\",\n" +
              "  \"status\": \"failure\",\n" +
              "  \"total_resource_count\": 4,\n" +
              "  \"updated_resource_count\": 2\n" +
              "}\n");
  }

  /**
   * Returns a converge message whose status is success. It has the same resources array, run_id,
   * start and end times and counts as runConvergeFailure. It differs in four ways: it has no error
   * key, node_name differs, status is success, and run_list has one entry instead of three.
   * Resource entries number themselves with sequence_id 1 and 2 rather than sequence_number, and
   * duration is the string 1200 or 1100, not a number. The time fields carry hours and minutes
   * with no seconds.
   */
  public static Map runConvergeSuccess() {
      return JSONUtils.parseJSON("{\n" +
              "  \"chef_server_fqdn\": \"api.opscode.piab\",\n" +
              "  \"end_time\": \"2014-06-05T10:54Z\",\n" +
              "  \"message_type\": \"run_converge\",\n" +
              "  \"message_version\": \"0.1.0\",\n" +
              "  \"node_name\": \"f-454932\",\n" +
              "  \"organization_name\": \"jetsons\",\n" +
              "  \"resources\": [\n" +
              "                 {\n" +
              "                 \"cookbook_name\": \"apache2\",\n" +
              "                 \"cookbook_version\": \"1.6.4\",\n" +
              "                 \"delta\": \" --- /etc/motd.tail      2013-06-30 17:41:31.667050237 -0600\\n+++ /tmp/chef-rendered-template20130630-26786-16y7uld      2013-06-30 18:11:54.761690569 -0600\\n@@ -3,7 +3,7 @@\\n Chef-Client - jenkins\\n Hostname: jenkins.int.sample-org.example\\n Chef Server: https://api.opscode.com/organizations/sample-org\\n-Last Run: 2013-06-30 17:41:31 -0600\\n+Last Run: 2013-06-30 18:11:54 -0600\\n \\n Roles:\\n   debian \",\n" +
              "                 \"duration\": \"1200\",\n" +
              "                 \"final_state\": {\n" +
              "                   \"irrelevant\": \"true\",\n" +
              "                   \"checksum\": \"37c450d5a0c15dbc4acf45cfc0fbdf1569f742b7165e575a601e02d2528ee47c\",\n" +
              "                   \"owner\": null,\n" +
              "                   \"group\": null,\n" +
              "                   \"mode\": null\n" +
              "                 },\n" +
              "                 \"initial_state\": {\n" +
              "                   \"irrelevant\": \"true\",\n" +
              "                   \"checksum\": \"2d12a7d724b60cfa5d35c8751180674eb73770cd681d6f9b0ae97cef1abd81df\",\n" +
              "                   \"owner\": \"user\",\n" +
              "                   \"group\": \"user\",\n" +
              "                   \"mode\": \"0644\"\n" +
              "                 },\n" +
              "                 \"resource_id\": \"/var/cache/mod_auth_openid/mod_auth_openid.db\",\n" +
              "                 \"resource_name\": \"/var/cache/mod_auth_openid/mod_auth_openid.db\",\n" +
              "                 \"resource_result\": \"delete\",\n" +
              "                 \"resource_type\": \"file\",\n" +
              "                 \"sequence_id\": 1\n" +
              "               },\n" +
              "               {\n" +
              "                 \"cookbook_name\": \"ntp\",\n" +
              "                 \"cookbook_version\": \"1.2.3\",\n" +
              "                 \"delta\": \" --- /etc/ntp.tail      2013-03-13 13:54:33.637050227 -0600\\n+++ /tmp/chef-template20130630-26786-16y7uld      2013-06-30 18:11:54.761690569 -0600\\n@@ -3,7 +3,7 @@\\n Chef-Client - jenkins\\n Hostname: jenkins.int.sample-org.example\\n Chef Server: https://api.opscode.com/organizations/sample-org\\n-Last Run: 2013-06-30 17:41:31 -0600\\n+Last Run: 2013-06-30 18:11:54 -0600\\n \\n Roles:\\n   debian \",\n" +
              "                 \"duration\": \"1100\",\n" +
              "                 \"final_state\": {\n" +
              "                   \"irrelevant\": \"true\",\n" +
              "                   \"checksum\": \"37c450d5a0c15dbc4acf4511111bdf1569f742b7165e575a601e02d2528ee47c\",\n" +
              "                   \"owner\": null,\n" +
              "                   \"group\": null,\n" +
              "                   \"mode\": null\n" +
              "                 },\n" +
              "                 \"initial_state\": {\n" +
              "                   \"irrelevant\": \"true\",\n" +
              "                   \"checksum\": \"2d12a7d724b60cfa566666751180674eb73770cd681d6f9b0ae97cef1abd81df\",\n" +
              "                   \"owner\": \"user\",\n" +
              "                   \"group\": \"user\",\n" +
              "                   \"mode\": \"0644\"\n" +
              "                 },\n" +
              "                 \"resource_id\": \"/var/mod_auth_openid/mod_auth_openid.db\",\n" +
              "                 \"resource_name\": \"/var/mod_auth_openid/mod_auth_openid.db\",\n" +
              "                 \"resource_result\": \"update\",\n" +
              "                 \"resource_type\": \"file\",\n" +
              "                 \"sequence_id\": 2\n" +
              "               }\n" +
              "               ],\n" +
              "  \"run_id\": \"11111111-1111-1111-1111-111111111111\",\n" +
              "  \"run_list\": [\n" +
              "    \"role[opscode-reporting]\"\n" +
              "  ],\n" +
              "  \"start_time\": \"2014-06-05T10:52Z\",\n" +
              "  \"status\": \"success\",\n" +
              "  \"total_resource_count\": 4,\n" +
              "  \"updated_resource_count\": 2\n" +
              "}\n");
  }

  /**
   * Returns a message that holds every one of the thirteen fields that controlSchema requires.
   * details is JSON null, which is allowed because that property's type list includes null.
   * context is an empty array, so its string-only item rule has nothing to check. The top-level
   * status is success, while control_group.status is failure, so a rule must pick the right level.
   * control_group gives number_failed 7 and number_success 4, both integers as the schema
   * requires. The run times include seconds, and every id matches the 8-4-4-4-12 hexadecimal
   * pattern, in upper or lower case.
   */
  public static Map runControl() {
      return JSONUtils.parseJSON("{\n" +
              "    \"name\": \"should be installed\",\n" +
              "    \"status\": \"success\",\n" +
              "    \"details\": null,\n" +
              "    \"resource_type\": \"Package\",\n" +
              "    \"resource_name\": \"mysql\",\n" +
              "    \"context\": [],\n" +
              "    \"sequence_number\": 1,\n" +
              "    \"id\": \"376ed5b3-43db-4af9-a928-5f5584a7ec85\",\n" +
              "    \"message_type\": \"run_control\",\n" +
              "    \"message_version\": \"0.1.0\",\n" +
              "    \"run\": {\n" +
              "        \"run_id\": \"562C4230-1569-4003-A81F-8C0100231D65\",\n" +
              "        \"chef_server_fqdn\": \"api.opscode.piab\",\n" +
              "        \"node_name\": \"client1.opscode.piab\",\n" +
              "        \"start_time\": \"2014-06-05T10:52:58Z\",\n" +
              "        \"end_time\": \"2014-06-05T10:52:58Z\"\n" +
              "    },\n" +
              "    \"control_group\": {\n" +
              "        \"status\": \"failure\",\n" +
              "        \"number_failed\": 7,\n" +
              "        \"name\": \"mysql audit\",\n" +
              "        \"number_success\": 4,\n" +
              "        \"control_group_id\": \"992C4230-1569-4003-A81F-8C0100231D69\"\n" +
              "    },\n" +
              "    \"organization_name\": \"ponyville\"\n" +
              "}");
  }

  /**
   * Returns a JSON Schema object. At the top level it requires thirteen fields, and details,
   * resource_type and resource_name may be a string or null. Within run, only node_name, run_id
   * and the server name field are required, and start_time and end_time may be null or a string
   * with seconds before Z. control_group requires all five of its properties, and the two counts
   * must be integers. Both id patterns accept hexadecimal in either case, laid out as 8-4-4-4-12.
   * message_version is limited to a one-value enum.
   */
  static Map controlSchema() {
      return JSONUtils.parseJSON("{\n" +
          "  \"$schema\": \"http://json-schema.org/schema#\",\n" +
          "  \"description\": \"Analytics - control schema\",\n" +
          "  \"properties\": {\n" +
          "    \"message_type\": {\n" +
          "          \"description\": \"Message Type\",\n" +
          "          \"type\": \"string\"\n" +
          "    },\n" +
          "    \"message_version\": {\n" +
          "          \"description\": \"Message Version\",\n" +
          "          \"type\": \"string\",\n" +
          "          \"enum\": [\n" +
          "            \"0.1.0\"\n" +
          "          ]\n" +
          "    },\n" +
          "    \"name\": {\n" +
          "      \"description\":\"Control name\",\n" +
          "      \"type\":\"string\"\n" +
          "    },\n" +
          "    \"status\": {\n" +
          "      \"description\":\"Control status\",\n" +
          "      \"type\":\"string\"\n" +
          "    },\n" +
          "    \"details\": {\n" +
          "      \"description\":\"Details\",\n" +
          "      \"type\":[\"string\", \"null\"]\n" +
          "    },\n" +
          "    \"resource_type\": {\n" +
          "      \"description\":\"Control resource type\",\n" +
          "      \"type\":[\"string\", \"null\"]\n" +
          "    },\n" +
          "    \"resource_name\": {\n" +
          "      \"description\":\"Control resource name\",\n" +
          "      \"type\":[\"string\", \"null\"]\n" +
          "    },\n" +
          "    \"context\": {\n" +
          "      \"type\":\"array\",\n" +
          "      \"items\": {\n" +
          "        \"type\":\"string\"\n" +
          "      }\n" +
          "    },\n" +
          "    \"sequence_number\": {\n" +
          "        \"description\":\"Sequence number of this control\",\n" +
          "        \"type\":\"integer\"\n" +
          "    },\n" +
          "    \"organization_name\": {\n" +
          "      \"description\": \"It is the name of the org on which the run took place\",\n" +
          "      \"type\": \"string\"\n" +
          "    },\n" +
          "    \"id\": {\n" +
          "      \"description\": \"Globally Unique ID for this message\",\n" +
          "      \"type\": \"string\",\n" +
          "      \"pattern\": \"^[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}$\",\n" +
          "      \"format\": \"uuid\"\n" +
          "    },\n" +
          "    \"run\" : {\n" +
          "      \"type\": \"object\",\n" +
          "      \"properties\": {\n" +
          "          \"node_name\": {\n" +
          "            \"description\": \"It is the name of the node on which the run took place\",\n" +
          "            \"type\": \"string\"\n" +
          "          },\n" +
          "          \"run_id\": {\n" +
          "            \"description\": \"It is the runid for the run\",\n" +
          "            \"pattern\": \"^[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}$\",\n" +
          "            \"type\": \"string\"\n" +
          "          },\n" +
          "          \"chef_server_fqdn\": {\n" +
          "              \"description\": \"It is the FQDN of the chef_server against whch current reporting instance runs\",\n" +
          "              \"type\": \"string\"\n" +
          "          },\n" +
          "           \"start_time\": {\n" +
          "              \"description\": \"It is the ISO timestamp of when the run started\",\n" +
          "              \"pattern\": \"^[0-9]{4}-[0-9]{2}-[0-9]{2}T[0-9]{2}:[0-9]{2}:[0-9]{2}Z$\",\n" +
          "              \"type\": [\"string\", \"null\"]\n" +
          "          },\n" +
          "          \"end_time\": {\n" +
          "              \"description\": \"It is the ISO timestamp of when the run ended\",\n" +
          "              \"pattern\": \"^[0-9]{4}-[0-9]{2}-[0-9]{2}T[0-9]{2}:[0-9]{2}:[0-9]{2}Z$\",\n" +
          "              \"type\": [\"string\", \"null\"]\n" +
          "          }\n" +
          "      },\n" +
          "      \"required\": [\"node_name\", \"run_id\", \"chef_server_fqdn\"]\n" +
          "    },\n" +
          "    \"control_group\": {\n" +
          "      \"type\" : \"object\",\n" +
          "      \"properties\": {\n" +
          "        \"name\" : {\n" +
          "          \"type\": \"string\"\n" +
          "        },\n" +
          "        \"status\": {\n" +
          "          \"type\": \"string\"\n" +
          "        },\n" +
          "        \"number_failed\": {\n" +
          "          \"type\": \"integer\"\n" +
          "        },\n" +
          "        \"number_success\": {\n" +
          "          \"type\": \"integer\"\n" +
          "        },\n" +
          "        \"control_group_id\": {\n" +
          "            \"description\": \"ID of the control group\",\n" +
          "            \"pattern\": \"^[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}$\",\n" +
          "            \"type\": \"string\"\n" +
          "        }\n" +
          "      },\n" +
          "      \"required\": [\n" +
          "          \"name\",\n" +
          "          \"status\",\n" +
          "          \"number_failed\",\n" +
          "          \"number_success\",\n" +
          "          \"control_group_id\"\n" +
          "      ]\n" +
          "    }\n" +
          "  },\n" +
          "\n" +
          "  \"required\": [\n" +
          "    \"name\",\n" +
          "    \"status\",\n" +
          "    \"details\",\n" +
          "    \"resource_type\",\n" +
          "    \"resource_name\",\n" +
          "    \"context\",\n" +
          "    \"sequence_number\",\n" +
          "    \"id\",\n" +
          "    \"message_type\",\n" +
          "    \"message_version\",\n" +
          "    \"run\",\n" +
          "    \"control_group\",\n" +
          "    \"organization_name\"\n" +
          "  ],\n" +
          "  \"title\": \"ControlSchema\",\n" +
          "  \"type\": \"object\"\n" +
          "}");
  }
  /**
   * Returns a stricter JSON Schema than controlSchema. Its top level requires sixteen fields, and
   * message_type may only be run_resource. In cookbook_version, each Java quadruple backslash
   * becomes a double backslash in the JSON text and then a single backslash in the parsed string,
   * so the regex matches a literal dot. Because every digit group may be empty, both 1.6.4 and 1.
   * match. sequence_number must be an integer no smaller than 0. Here run requires all five
   * fields, and its times are plain strings, not nullable. converge requires eight fields, and its
   * status is limited to success or failure.
   */
  static Map runResourceSchema() {
    return JSONUtils.parseJSON("{\n" +
    "    \"$schema\": \"http://json-schema.org/draft-04/schema#\",\n" +
    "    \"description\": \"Analytics - Runs run_resource schema\",\n" +
    "    \"properties\": {\n" +
    "        \"message_type\": {\n" +
    "            \"description\": \"It defines the type of message being sent\",\n" +
    "            \"type\": \"string\",\n" +
    "            \"enum\": [\n" +
    "                \"run_resource\"\n" +
    "            ]\n" +
    "        },\n" +
    "        \"message_version\": {\n" +
    "            \"description\": \"Message Version\",\n" +
    "            \"type\": \"string\",\n" +
    "            \"enum\": [\n" +
    "                \"0.1.0\"\n" +
    "            ]\n" +
    "        },\n" +
    "        \"cookbook_name\": {\n" +
    "            \"description\": \"Name of the cookbook that initiated the change\",\n" +
    "            \"type\": \"string\"\n" +
    "        },\n" +
    "        \"cookbook_version\": {\n" +
    "            \"description\": \"Version of the cookbook that initiated the change\",\n" +
    "            \"type\": \"string\",\n" +
    "            \"pattern\": \"^[0-9]*\\\\.[0-9]*(\\\\.[0-9]*)?$\"\n" +
    "        },\n" +
    "        \"delta\": {\n" +
    "            \"description\": \"Difference between initial and final value of resource\",\n" +
    "            \"type\": \"string\"\n" +
    "        },\n" +
    "        \"duration\": {\n" +
    "            \"description\": \"Duration of the run\",\n" +
    "            \"type\": \"string\"\n" +
    "        },\n" +
    "        \"final_state\": {\n" +
    "            \"description\": \"Final State of the resource\",\n" +
    "            \"type\": \"object\"\n" +
    "        },\n" +
    "        \"initial_state\": {\n" +
    "            \"description\": \"Initial State of the resource\",\n" +
    "            \"type\": \"object\"\n" +
    "        },\n" +
    "        \"resource_id\": {\n" +
    "            \"description\": \"Resource Id\",\n" +
    "            \"type\": \"string\"\n" +
    "        },\n" +
    "        \"resource_name\": {\n" +
    "            \"description\": \"Resource Name\",\n" +
    "            \"type\": \"string\"\n" +
    "        },\n" +
    "        \"resource_result\": {\n" +
    "            \"description\": \"Resource Result\",\n" +
    "            \"type\": \"string\"\n" +
    "        },\n" +
    "        \"resource_type\": {\n" +
    "            \"description\": \"Resource Type\",\n" +
    "            \"type\": \"string\"\n" +
    "        },\n" +
    "        \"sequence_number\": {\n" +
    "            \"description\": \"Sequence number which the resource executed\",\n" +
    "            \"type\": \"integer\",\n" +
    "            \"minimum\": 0\n" +
    "        },\n" +
    "        \"id\": {\n" +
    "            \"description\": \"It is the internal message id for the run\",\n" +
    "            \"pattern\": \"^[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}$\",\n" +
    "            \"type\": \"string\"\n" +
    "        },\n" +
    "        \"run\": {\n" +
    "            \"type\": \"object\",\n" +
    "            \"properties\": {\n" +
    "                \"node_name\": {\n" +
    "                    \"description\": \"It is the name of the node on which the run took place\",\n" +
    "                    \"type\": \"string\"\n" +
    "                },\n" +
    "                \"run_id\": {\n" +
    "                    \"description\": \"It is the runid for the run\",\n" +
    "                    \"pattern\": \"^[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}$\",\n" +
    "                    \"type\": \"string\"\n" +
    "                },\n" +
    "                \"chef_server_fqdn\": {\n" +
    "                    \"description\": \"It is the FQDN of the chef_server against whch current reporting instance runs\",\n" +
    "                    \"type\": \"string\"\n" +
    "                },\n" +
    "                \"start_time\": {\n" +
    "                    \"description\": \"It is the ISO timestamp of when the run started\",\n" +
    "                    \"pattern\": \"^[0-9]{4}-[0-9]{2}-[0-9]{2}T[0-9]{2}:[0-9]{2}:[0-9]{2}Z$\",\n" +
    "                    \"type\": \"string\"\n" +
    "                },\n" +
    "                \"end_time\": {\n" +
    "                    \"description\": \"It is the ISO timestamp of when the run ended\",\n" +
    "                    \"pattern\": \"^[0-9]{4}-[0-9]{2}-[0-9]{2}T[0-9]{2}:[0-9]{2}:[0-9]{2}Z$\",\n" +
    "                    \"type\": \"string\"\n" +
    "                }\n" +
    "\n" +
    "            },\n" +
    "            \"required\": [\n" +
    "                \"node_name\",\n" +
    "                \"run_id\",\n" +
    "                \"chef_server_fqdn\",\n" +
    "                \"start_time\",\n" +
    "                \"end_time\"\n" +
    "            ]\n" +
    "        },\n" +
    "        \"converge\": {\n" +
    "            \"type\": \"object\",\n" +
    "            \"properties\": {\n" +
    "                \"status\": {\n" +
    "                    \"description\": \"It gives the status of the run\",\n" +
    "                    \"type\": \"string\",\n" +
    "                    \"enum\": [\n" +
    "                        \"success\",\n" +
    "                        \"failure\"\n" +
    "                    ]\n" +
    "                },\n" +
    "                \"run_list\": {\n" +
    "                    \"description\": \"It is the runlist for the run\",\n" +
    "                    \"type\": \"array\",\n" +
    "                    \"items\": {\n" +
    "                        \"type\": \"string\"\n" +
    "                    }\n" +
    "                },\n" +
    "                \"updated_resource_count\": {\n" +
    "                    \"description\": \"It is the number of updated resources during the course of the run\",\n" +
    "                    \"type\": \"integer\",\n" +
    "                    \"minimum\": 0\n" +
    "                },\n" +
    "                \"id\": {\n" +
    "                    \"description\": \"It is the internal message id for the run\",\n" +
    "                    \"pattern\": \"^[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}$\",\n" +
    "                    \"type\": \"string\"\n" +
    "                },\n" +
    "                \"start_time\": {\n" +
    "                    \"description\": \"It is the ISO timestamp of when the run started\",\n" +
    "                    \"pattern\": \"^[0-9]{4}-[0-9]{2}-[0-9]{2}T[0-9]{2}:[0-9]{2}:[0-9]{2}Z$\",\n" +
    "                    \"type\": \"string\"\n" +
    "                },\n" +
    "                \"end_time\": {\n" +
    "                    \"description\": \"It is the ISO timestamp of when the run ended\",\n" +
    "                    \"pattern\": \"^[0-9]{4}-[0-9]{2}-[0-9]{2}T[0-9]{2}:[0-9]{2}:[0-9]{2}Z$\",\n" +
    "                    \"type\": \"string\"\n" +
    "                },\n" +
    "                \"total_resource_count\": {\n" +
    "                    \"description\": \"It is the total number of resources for the run\",\n" +
    "                    \"type\": \"integer\",\n" +
    "                    \"minimum\": 0\n" +
    "                },\n" +
    "                \"organization_name\": {\n" +
    "                    \"description\": \"Organization Name\",\n" +
    "                    \"type\": \"string\"\n" +
    "                }\n" +
    "            },\n" +
    "            \"required\": [\n" +
    "                \"status\",\n" +
    "                \"run_list\",\n" +
    "                \"updated_resource_count\",\n" +
    "                \"id\",\n" +
    "                \"end_time\",\n" +
    "                \"start_time\",\n" +
    "                \"total_resource_count\",\n" +
    "                \"organization_name\"\n" +
    "            ]\n" +
    "        }\n" +
    "    },\n" +
    "    \"required\": [\n" +
    "        \"id\",\n" +
    "        \"message_type\",\n" +
    "        \"message_version\",\n" +
    "        \"cookbook_name\",\n" +
    "        \"cookbook_version\",\n" +
    "        \"delta\",\n" +
    "        \"duration\",\n" +
    "        \"final_state\",\n" +
    "        \"initial_state\",\n" +
    "        \"resource_id\",\n" +
    "        \"resource_name\",\n" +
    "        \"resource_result\",\n" +
    "        \"resource_type\",\n" +
    "        \"sequence_number\",\n" +
    "        \"run\",\n" +
    "        \"converge\"\n" +
    "    ],\n" +
    "    \"title\": \"RunEndSchema\",\n" +
    "    \"type\": \"object\"\n" +
    "}");
  }
  
  /**
   * Returns a message that meets every requirement in runResourceSchema. It carries all sixteen
   * top-level fields, and message_type is run_resource. sequence_number is 0, which sits exactly
   * on the minimum of 0 and so still passes. duration is the string 1200, matching the schema's
   * string type. The owner, group and mode values in final_state are null, which the schema allows
   * because it only requires final_state to be an object. run holds all five of its required
   * fields, with seconds in both times. converge holds all eight of its required fields, and
   * updated_resource_count is 2 while total_resource_count is 4.
   */
  private static Map runResource() {
    return JSONUtils.parseJSON("{\n" +
        "    \"message_type\": \"run_resource\",\n" +
        "    \"message_version\": \"0.1.0\",\n" +
        "    \"id\":\"11111111-1111-1111-1111-111111111199\",\n" +
        "    \"cookbook_name\": \"apache2\",\n" +
        "    \"cookbook_version\": \"1.6.4\",\n" +
        "    \"delta\": \" --- /etc/motd.tail      2013-06-30 17:41:31.667050237 -0600\\n+++ /tmp/chef-rendered-template20130630-26786-16y7uld   2013-06-30 18:11:54.761690569 -0600\\n@@ -3,7 +3,7 @@\\n Chef-Client - jenkins\\n Hostname: jenkins.int.sample-org.example\\n Chef Server: https://api.opscode.com/organizations/sample-org\\n-Last Run: 2013-06-30 17:41:31 -0600\\n+Last Run:2013-06-30 18:11:54 -0600\\n \\n Roles:\\n   debian \",\n" +
        "    \"duration\": \"1200\",\n" +
        "    \"final_state\": {\n" +
        "        \"irrelevant\": \"true\",\n" +
        "        \"checksum\": \"37c450d5a0c15dbc4acf45cfc0fbdf1569f742b7165e575a601e02d2528ee47c\",\n" +
        "        \"owner\": null,\n" +
        "        \"group\": null,\n" +
        "        \"mode\": null\n" +
        "    },\n" +
        "    \"initial_state\": {\n" +
        "        \"irrelevant\": \"true\",\n" +
        "        \"checksum\": \"2d12a7d724b60cfa5d35c8751180674eb73770cd681d6f9b0ae97cef1abd81df\",\n" +
        "        \"owner\": \"user\",\n" +
        "        \"group\": \"user\",\n" +
        "        \"mode\": \"0644\"\n" +
        "    },\n" +
        "    \"resource_id\": \"/var/cache/mod_auth_openid/mod_auth_openid.db\",\n" +
        "    \"resource_name\": \"/var/cache/mod_auth_openid/mod_auth_openid.db\",\n" +
        "    \"resource_result\": \"delete\",\n" +
        "    \"resource_type\": \"file\",\n" +
        "    \"sequence_number\": 0,\n" +
        "    \"run\": {\n" +
        "        \"run_id\": \"11111111-1111-1111-1111-111111111111\",\n" +
        "        \"chef_server_fqdn\": \"api.opscode.piab\",\n" +
        "        \"node_name\": \"f-454932\",\n" +
        "        \"start_time\": \"2014-06-05T10:52:58Z\",\n" +
        "        \"end_time\": \"2014-06-05T10:52:58Z\"\n" +
        "    },\n" +
        "    \"converge\": {\n" +
        "        \"status\": \"success\",\n" +
        "        \"run_list\": [\n" +
        "            \"role[opscode-reporting]\",\n" +
        "            \"role[foo]\"\n" +
        "        ],\n" +
        "        \"updated_resource_count\": 2,\n" +
        "        \"id\": \"11111111-1111-1111-1111-111111111112\",\n" +
        "        \"end_time\": \"2014-06-05T10:54:53Z\",\n" +
        "        \"start_time\": \"2014-06-05T10:52:58Z\",\n" +
        "        \"total_resource_count\": 4,\n" +
        "        \"organization_name\": \"jetsons\"\n" +
        "    }\n" +
        "}");

  }
}
