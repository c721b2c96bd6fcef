/*
 * Starts the topology once for the whole class and drives it by publishing JSON to the test
 * exchanges. It then checks three outlets: bodies the egress stub accepted, notifications pulled
 * from the notifications queue, and error files under the temp directory. Setup edits the loaded
 * config so that queue and exchange names carry a _test suffix and every URL and the error
 * directory point at local stubs and temp files. The cluster, queues and egress cache are shared,
 * so each test tags its messages with a fresh UUID and filters by it.
 */
package com.mimenix.analytics.alaska_pipeline;

import backtype.storm.Config;
import backtype.storm.LocalCluster;

import com.mimenix.analytics.alaska_pipeline.metrics.Metrics;
import com.mimenix.analytics.alaska_pipeline.tools.ConfigUtils;
import com.mimenix.analytics.alaska_pipeline.tools.DiskMessageReader;
import com.mimenix.analytics.alaska_pipeline.tools.JsonUtils;
import com.mimenix.analytics.alaska_pipeline.tools.JsonValidation;
import com.mimenix.analytics.alaska_pipeline.tools.NotifierConfigStub;
import com.mimenix.analytics.alaska_pipeline.tools.Schemas;
import com.mimenix.analytics.hmac.HMACKeyPair;
import com.mimenix.analytics.stubs.EgressEndpointStub;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.GetResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import joptsimple.OptionParser;

import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One topology, built by AlaskaTopology and run in LocalCluster as AlaskaPipeline runs it, against
 * the RabbitMQ on this machine, NotifierConfigStub serving test rules and aliases, and the egress
 * endpoint stand-in.
 */
public class TestPipelineEndToEnd {

    /**
     * These fixed ports must be free. Setup builds the notifier config URL and the egress http_url
     * from them, and the egress stub is restarted on the same port.
     */
    private static final int NOTIFIER_PORT = 19010;
    private static final int EGRESS_PORT = 19009;
    /**
     * One rule group. writeRules swaps VERSION for a tag, so the marker rule's alert shows which
     * rule set the pipeline last fetched. The create rule notifies the four aliases written in
     * setup, and the delete rule names an alias defined nowhere. The accent rule exercises UTF-8,
     * and the last three rules match the parts split from run and control messages.
     */
    private static final String RULES = "rules 'test group'\n"
        + " rule 'bag created' on action when organization_name = 'ponyville' and task = 'create'\n"
        + "  then set(#entity, entity_name) alert:warn('{{message.requestor_name}} made {{message.entity_name}}')\n"
        + "   notify('hip') notify('web') notify('mail') notify('splunk') end\n"
        + " rule 'node deleted' on action when task = 'delete' then notify('no-such-alias') end\n"
        + " rule 'marker' on action when organization_name = 'canterlot' then alert:info('rules VERSION') end\n"
        + " rule 'accent' on action when entity_name = 'crème brûlée' then alert:info('très bon') end\n"
        + " rule 'resource' on run resource when status = 'failed' then alert:error('failed {{message.name}}') end\n"
        + " rule 'group' on run control group when number_failed > 0 then alert:warn('group {{message.name}}') end\n"
        + " rule 'control' on run control when status = 'failure' then alert:error('control {{message.name}}') end\n"
        + "end";

    private static File dir;
    private static File rulesFile;
    private static Schemas schemas;
    private static EgressEndpointStub egress;
    private static HMACKeyPair keyPair;
    private static LocalCluster cluster;
    private static Connection connection;
    private static Channel channel;
    /**
     * Holds every parsed egress body seen so far, kept across tests because a post for one test
     * may be pulled while another test waits. Access is guarded by synchronizing on the list.
     */
    private static List<Map> egressSeen = new ArrayList<Map>();

    private static void writeRules(String version) throws Exception {
        // Rewrites the rules file the config stub was given, as a JSON array holding one group
        // with id rg-1. The re-sync test relies on the stub serving the new text once the org is
        // fetched again.
        String rule = RULES.replace("VERSION", version);
        List<Map<String, String>> rules = new ArrayList<Map<String, String>>();
        rules.add(Map.of("id", "rg-1", "rule", rule));
        Files.write(rulesFile.toPath(), new com.fasterxml.jackson.databind.ObjectMapper().writeValueAsBytes(rules));
    }

    @BeforeClass
    public static void startPipeline() throws Exception {
        dir = Files.createTempDirectory("pipeline-test").toFile();
        rulesFile = new File(dir, "rules.json");
        writeRules("v1");
        File aliases = new File(dir, "aliases.json");
        // Four aliases, one per notification type, named the way the create rule's notify calls
        // name them.
        Files.write(aliases.toPath(), ("[{\"name\": \"hip\", \"notification_type\": \"hipchat\", \"delivery_options\": {\"room_name\": \"ops\"}},"
            + "{\"name\": \"web\", \"notification_type\": \"http\", \"delivery_options\": {\"url\": \"http://127.0.0.1:1/hook\"}},"
            + "{\"name\": \"mail\", \"notification_type\": \"smtp\", \"delivery_options\": {\"to\": [\"ops@example.com\"]}},"
            + "{\"name\": \"splunk\", \"notification_type\": \"splunk\", \"delivery_options\": {}}]").getBytes(StandardCharsets.UTF_8));
        NotifierConfigStub.main(new String[] {"--port", "" + NOTIFIER_PORT,
            "--manyrulesfile", rulesFile.getPath(), "--manyaliasesfile", aliases.getPath()});

        // default.json from the test classpath is the topology config. Its nested maps are edited
        // in place before the topology is built from them.
        Map topoConfig = JsonUtils.parseJSON(IOUtils.toString(
            TestPipelineEndToEnd.class.getResourceAsStream("/default.json"), StandardCharsets.UTF_8));
        Map alaska = (Map) topoConfig.get("alaska");
        Map consumer = (Map) alaska.get("consumer");
        // rename appends _test to each named value, so the edited names must match the queues and
        // exchanges declared below.
        rename((Map) consumer.get("actions"), "rabbitmq.queueName", "rabbitmq.consumerExchangeName");
        rename((Map) consumer.get("notifier_config"), "rabbitmq.queueName", "rabbitmq.consumerExchangeName");
        rename((Map) ((Map) alaska.get("producer")).get("notifications"), "rabbitmq.exchangeName", "rabbitmq.producerQueueName");
        alaska.put("notifier_config_url", "http://127.0.0.1:" + NOTIFIER_PORT);
        alaska.put("http_url", "http://127.0.0.1:" + EGRESS_PORT + "/events");
        alaska.put("error_dir", new File(dir, "errors").getPath());
        // one message in flight: a tuple left neither acked nor failed holds up the next
        alaska.put("action_queue_max_spout_pending", 1);

        keyPair = new HMACKeyPair((String) alaska.get("signing_private_key"), (String) alaska.get("signing_public_key"));
        egress = new EgressEndpointStub(EGRESS_PORT, keyPair);
        egress.start();

        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost("127.0.0.1");
        connection = factory.newConnection();
        channel = connection.createChannel();
        // Each pair is a queue and the exchange it binds to: durable, non-exclusive, not
        // auto-deleted queues on durable topic exchanges. The pattern # takes any routing key,
        // including the x that publish uses; the notifications queue takes only the key
        // notifications. Purging drops messages left by earlier runs, which would otherwise be
        // worked through one at a time first.
        for (String[] q : new String[][] {{"alaska_test", "actions_test"}, {"notifier_config_test", "notifier_config_test"},
                {"notifications_test", "notifications_test"}}) {
            channel.queueDeclare(q[0], true, false, false, null);
            channel.exchangeDeclare(q[1], "topic", true);
            channel.queueBind(q[0], q[1], q[0].equals("notifications_test") ? "notifications" : "#");
            channel.queuePurge(q[0]);
        }

        OptionParser parser = new OptionParser();
        parser.accepts("schemadir").withRequiredArg();
        schemas = Schemas.load(parser.parse("--schemadir", "../analytics_docs/schema"));

        Config conf = new Config();
        conf.putAll(topoConfig);
        Metrics.configureMetrics(conf);
        conf.setMaxTaskParallelism(ConfigUtils.getAlaskaConfigInt(topoConfig, "max_task_parallelism"));
        cluster = new LocalCluster();
        // Every check below polls with a 60-second deadline, because messages pass through the
        // running topology asynchronously.
        cluster.submitTopology("pipeline-test", conf, AlaskaTopology.buildTopo(conf, schemas).createTopology());
    }

    private static void rename(Map m, String... keys) {
        for (String key : keys) {
            m.put(key, m.get(key) + "_test");
        }
    }

    @AfterClass
    public static void stopPipeline() throws Exception {
        cluster.killTopology("pipeline-test");
        egress.stop();
        connection.close();
    }

    private static void publish(String exchange, String body) throws Exception {
        // The exchanges published to are bound with #, so the fixed routing key x reaches their
        // queues.
        channel.basicPublish(exchange, "x", null, body.getBytes(StandardCharsets.UTF_8));
    }

    private static String action(String org, String task, String id) {
        // Values are spliced into the JSON text without escaping, so org, task and id must hold no
        // quotes or backslashes. entity_name is always smarties unless the caller replaces it.
        return "{\"message_type\": \"action\", \"message_version\": \"0.1.1\", \"id\": \"" + id + "\","
            + "\"organization_name\": \"" + org + "\", \"requestor_name\": \"applejack\", \"requestor_type\": \"user\","
            + "\"task\": \"" + task + "\", \"entity_type\": \"bag\", \"entity_name\": \"smarties\"}";
    }

    /** Waits up to 60 seconds for the egress posts that match, collected in the order they came. */
    private static List<Map> awaitEgress(Predicate<Map> match, int count) throws Exception {
        // Each round rescans the whole cache, so posts pulled during earlier tests count at once.
        // Only when fewer than count match does it wait up to one second for one more body from
        // the stub. At the deadline it returns what it has, possibly fewer than count, and callers
        // assert the size.
        long end = System.currentTimeMillis() + 60000;
        List<Map> found = new ArrayList<Map>();
        while (true) {
            found.clear();
            synchronized (egressSeen) {
                for (Map m : egressSeen) {
                    if (match.test(m)) {
                        found.add(m);
                    }
                }
            }
            if (found.size() >= count || System.currentTimeMillis() > end) {
                return found;
            }
            String body = egress.getAccepted().poll(1, TimeUnit.SECONDS);
            if (body != null) {
                synchronized (egressSeen) {
                    egressSeen.add(JsonUtils.parseJSON(body));
                }
            }
        }
    }

    /** Waits up to 60 seconds for count notifications about the message id; their JSON text. */
    private static List<String> awaitNotifications(String id, int count) throws Exception {
        List<String> found = new ArrayList<String>();
        long end = System.currentTimeMillis() + 60000;
        while (found.size() < count && System.currentTimeMillis() < end) {
            // Auto-ack removes each message as it is read, so notifications for other ids read
            // here are dropped for good. Reading stops once count matches are found, which leaves
            // later messages in the queue.
            GetResponse r = channel.basicGet("notifications_test", true);
            if (r == null) {
                Thread.sleep(500);
                continue;
            }
            String text = new String(r.getBody(), StandardCharsets.UTF_8);
            // Each notification must be a JSON object whose data object carries the source message
            // id.
            if (id.equals(((Map) JsonUtils.parseJSON(text).get("data")).get("id"))) {
                found.add(text);
            }
        }
        return found;
    }

    private static Map payloadOf(Map egressMessage) {
        return (Map) egressMessage.get("payload");
    }

    private static List<String> alertTexts(Map egressMessage) {
        // Each alert becomes its level, a space, then its description, and the list keeps the
        // alerts' order.
        List<String> texts = new ArrayList<String>();
        for (Object a : (List) egressMessage.get("alerts")) {
            texts.add(((Map) a).get("level") + " " + ((Map) a).get("description"));
        }
        return texts;
    }

    @Test
    public void actionYieldsNotificationsAndSignedEgress() throws Exception {
        // The create rule fires for this action. Its set call becomes the tag entity:smarties, its
        // template fills the requestor and entity names into the warn alert, and its four notify
        // calls give four notifications. Collecting the message types in a set checks that the
        // four are distinct.
        String id = UUID.randomUUID().toString();
        publish("actions_test", action("ponyville", "create", id));

        List<Map> posts = awaitEgress(m -> id.equals(payloadOf(m).get("id")), 1);
        Assert.assertEquals(1, posts.size());
        Assert.assertEquals("pipeline_egress", posts.get(0).get("message_type"));
        Assert.assertEquals(List.of("entity:smarties"), posts.get(0).get("tags"));
        Assert.assertEquals(List.of("warn applejack made smarties"), alertTexts(posts.get(0)));

        Set<String> types = new HashSet<String>();
        for (String text : awaitNotifications(id, 4)) {
            Assert.assertTrue(text, new JsonValidation(text).validate(schemas));
            types.add((String) JsonUtils.parseJSON(text).get("message_type"));
        }
        Assert.assertEquals(Set.of("hipchat_notification", "http_notification", "smtp_notification",
            "splunk_notification"), types);
    }

    @Test
    public void unknownAliasAndInvalidPayloadAreFiled() throws Exception {
        // Three messages are expected to end as unrecoverable files: a delete action whose rule
        // names an undefined alias, an action carrying only type and version, and a control_groups
        // message with run id r-900.
        publish("actions_test", action("ponyville", "delete", UUID.randomUUID().toString()));
        publish("actions_test", "{\"message_type\": \"action\", \"message_version\": \"0.1.1\"}");
        // a 0.1.1 group must carry what the splitter copies into each control's control_group
        publish("actions_test", "{\"message_type\": \"control_groups\", \"message_version\": \"0.1.1\","
            + "\"organization_name\": \"ponyville\", \"node_name\": \"web1\", \"run_id\": \"r-900\","
            + "\"control_groups\": [{\"id\": \"g1\", \"name\": \"ssh\", \"status\": \"failure\", \"number_succeeded\": 0,"
            + "\"number_failed\": 1, \"cookbook_name\": \"base\", \"cookbook_version\": \"1.0.0\", \"recipe_name\": \"ssh\","
            + "\"controls\": [{\"name\": \"port 22\", \"status\": \"failure\"}]}]}");

        File unrecoverable = new File(dir, "errors/unrecoverable");
        long end = System.currentTimeMillis() + 60000;
        Set<String> causes = new HashSet<String>();
        File aliasError = null;
        while (causes.size() < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(500);
            File[] files = unrecoverable.listFiles();
            // listFiles returns null until the directory exists. Each round rereads every file,
            // and the set ignores repeats.
            for (File f : files == null ? new File[0] : files) {
                Map record = JsonUtils.parseJSON(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                String cause = (String) record.get("cause");
                Assert.assertEquals(Boolean.FALSE, record.get("recoverable"));
                String payload = (String) record.get("payload");
                // Causes are sorted into alias, groups or payload. Any other cause is kept
                // verbatim, so an unexpected error makes the set check fail and shows its text.
                // For example, an invalid-payload cause whose payload holds r-900 counts as
                // groups.
                causes.add(cause.contains("no-such-alias") ? "alias" : !cause.contains("invalid payload") ? cause
                    : payload.contains("r-900") ? "groups" : "payload");
                aliasError = cause.contains("no-such-alias") ? f : aliasError;
            }
        }
        Assert.assertEquals(Set.of("alias", "payload", "groups"), causes);

        // DiskMessageReader reads the filed message back and checks it against its schema
        PrintStream out = System.out;
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        // DiskMessageReader prints to System.out, so its output is captured in UTF-8, and the
        // original stream is restored even if the reader throws.
        System.setOut(new PrintStream(read, true, "UTF-8"));
        try {
            DiskMessageReader.main(new String[] {aliasError.getPath(), "../analytics_docs/schema"});
        } finally {
            System.setOut(out);
        }
        String report = read.toString("UTF-8");
        Assert.assertTrue(report, report.contains("undefined alias \"no-such-alias\""));
        Assert.assertTrue(report, report.contains("Message passes schema validation"));
    }

    /** Waits up to 60 seconds for the error filed as recoverable for the message id; its cause. */
    private static String awaitRecoverableCause(String id) throws Exception {
        // Finds the record by searching the payload text for the id, so the payload must be stored
        // as a string. Returns null if nothing appears before the deadline.
        File recoverable = new File(dir, "errors/recoverable");
        long end = System.currentTimeMillis() + 60000;
        String cause = null;
        while (cause == null && System.currentTimeMillis() < end) {
            Thread.sleep(500);
            File[] files = recoverable.listFiles();
            for (File f : files == null ? new File[0] : files) {
                Map record = JsonUtils.parseJSON(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                if (((String) record.get("payload")).contains(id)) {
                    cause = (String) record.get("cause");
                    Assert.assertEquals(Boolean.TRUE, record.get("recoverable"));
                }
            }
        }
        return cause;
    }

    @Test
    public void failedPostIsFiledAsRecoverable() throws Exception {
        // With the stub stopped, the post for an update action, which no rule matches, fails. It
        // is expected back as a recoverable error whose cause starts with the http_bolt prefix and
        // the id.
        egress.stop();
        String id = UUID.randomUUID().toString();
        try {
            publish("actions_test", action("ponyville", "update", id));
            String cause = awaitRecoverableCause(id);
            Assert.assertNotNull(cause);
            Assert.assertTrue(cause, cause.startsWith("http_bolt - " + id + " error"));
        } finally {
            // A new stub on the same port replaces the stopped one so later tests can post again;
            // earlier posts stay in the egress cache.
            egress = new EgressEndpointStub(EGRESS_PORT, keyPair);
            egress.start();
        }
    }

    @Test
    public void runConvergeIsEvaluatedPerResource() throws Exception {
        String run = UUID.randomUUID().toString();
        // One run with two resources should give three posts: the run itself, matched by its
        // top-level run_id, and one run_resource part per resource, matched by the run map inside
        // it. Only the second resource has status failed, so only its part carries the resource
        // rule's error alert.
        publish("actions_test", "{\"message_type\": \"run_converge\", \"message_version\": \"0.1.1\","
            + "\"organization_name\": \"ponyville\", \"node_name\": \"web1\", \"run_id\": \"" + run + "\", \"status\": \"failure\","
            + "\"resources\": [{\"id\": \"r1\", \"name\": \"nginx\", \"status\": \"updated\"},"
            + "{\"name\": \"mysql\", \"status\": \"failed\"}]}");

        List<Map> posts = awaitEgress(m -> run.equals(payloadOf(m).get("run_id"))
            || (payloadOf(m).get("run") instanceof Map && run.equals(((Map) payloadOf(m).get("run")).get("run_id"))), 3);
        Assert.assertEquals(3, posts.size());
        Set<String> seen = new HashSet<String>();
        for (Map post : posts) {
            // Each post reduces to its type plus its alert list in List.toString form, such as
            // run_resource [] for a part no rule matched.
            seen.add(payloadOf(post).get("message_type") + " " + alertTexts(post));
        }
        Assert.assertEquals(Set.of("run_converge []", "run_resource []", "run_resource [error failed mysql]"), seen);
    }

    @Test
    public void controlGroupsAreEvaluatedPerGroupAndControl() throws Exception {
        String run = UUID.randomUUID().toString();
        // A 0.1.0 group with two controls. The group rule fires because number_failed is 1, and
        // the control rule fires only for port 22, whose status is failure, giving three posts.
        publish("actions_test", "{\"message_type\": \"control_groups\", \"message_version\": \"0.1.0\","
            + "\"organization_name\": \"ponyville\", \"node_name\": \"web1\", \"run_id\": \"" + run + "\","
            + "\"control_groups\": [{\"id\": \"g1\", \"name\": \"ssh\", \"status\": \"failure\", \"number_success\": 1,"
            + "\"number_failed\": 1, \"controls\": [{\"name\": \"port 22\", \"status\": \"failure\"},"
            + "{\"name\": \"root login\", \"status\": \"success\"}]}]}");

        List<Map> posts = awaitEgress(m -> payloadOf(m).get("run") instanceof Map
            && run.equals(((Map) payloadOf(m).get("run")).get("run_id")), 3);
        Set<String> seen = new HashSet<String>();
        for (Map post : posts) {
            seen.add(payloadOf(post).get("message_type") + " " + alertTexts(post));
        }
        Assert.assertEquals(Set.of("run_control_group [warn group ssh]", "run_control [error control port 22]",
            "run_control []"), seen);
    }

    @Test
    public void configEventResyncsRules() throws Exception {
        String first = UUID.randomUUID().toString();
        publish("actions_test", action("canterlot", "update", first));
        List<Map> posts = awaitEgress(m -> first.equals(payloadOf(m).get("id")), 1);
        Assert.assertEquals(List.of("info rules v1"), alertTexts(posts.get(0)));

        writeRules("v2");
        // The config event names the org, so ConfigBolt asks for that org's rules and aliases to
        // be fetched again. The loop keeps sending fresh actions until one comes back with the v2
        // alert, since nothing orders the re-fetch before the next action. Each round may itself
        // wait up to 60 seconds, so the total wait can run past the deadline.
        publish("notifier_config_test", "{\"organization_name\": \"canterlot\"}");
        long end = System.currentTimeMillis() + 60000;
        List<String> alerts = List.of();
        while (!alerts.equals(List.of("info rules v2")) && System.currentTimeMillis() < end) {
            String id = UUID.randomUUID().toString();
            publish("actions_test", action("canterlot", "update", id));
            List<Map> next = awaitEgress(m -> id.equals(payloadOf(m).get("id")), 1);
            alerts = next.isEmpty() ? List.of() : alertTexts(next.get(0));
        }
        Assert.assertEquals(List.of("info rules v2"), alerts);
    }

    @Test
    public void textBeyondAsciiArrivesIntact() throws Exception {
        // the tests' default charset is ISO-8859-1 (001_com/pom.xml); rules, payload, alerts and
        // notifications stay UTF-8 all the way
        String id = UUID.randomUUID().toString();
        // smarties appears once in the action text, so only entity_name changes; both the create
        // rule and the accent rule fire.
        publish("actions_test", action("ponyville", "create", id).replace("smarties", "crème brûlée"));

        List<Map> posts = awaitEgress(m -> id.equals(payloadOf(m).get("id")), 1);
        Assert.assertEquals(1, posts.size());
        Assert.assertEquals(List.of("warn applejack made crème brûlée", "info très bon"), alertTexts(posts.get(0)));

        // Only the first of the create rule's four notifications is read; the other three stay
        // queued until a later wait reads and drops them.
        List<String> notifications = awaitNotifications(id, 1);
        Assert.assertEquals(1, notifications.size());
        Assert.assertEquals("crème brûlée", ((Map) JsonUtils.parseJSON(notifications.get(0)).get("data")).get("entity_name"));
    }

    @Test
    public void failedRuleFetchIsFiledAndAcked() throws Exception {
        // without its rules file the config service answers 500 for an organization not cached yet
        File away = new File(dir, "rules.away");
        // This org appears in no other test, so nothing is cached for it. The finally block puts
        // the file back so other tests keep their rules.
        Files.move(rulesFile.toPath(), away.toPath());
        String id = UUID.randomUUID().toString();
        String cause;
        try {
            publish("actions_test", action("fillydelphia", "create", id));
            cause = awaitRecoverableCause(id);
        } finally {
            Files.move(away.toPath(), rulesFile.toPath());
        }
        Assert.assertNotNull(cause);
        Assert.assertTrue(cause, cause.contains("Can't load rules") && cause.endsWith(": 500"));

        // acked: the spout goes on to the next message at once, not after the tuple times out
        String next = UUID.randomUUID().toString();
        long start = System.currentTimeMillis();
        publish("actions_test", action("ponyville", "update", next));
        Assert.assertEquals(1, awaitEgress(m -> next.equals(payloadOf(m).get("id")), 1).size());
        // The next action must post within 30 seconds of being published.
        Assert.assertTrue(System.currentTimeMillis() - start < 30000);
    }
}
