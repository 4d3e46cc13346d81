/*
 * Command-line tool over the audit table: it parses arguments with commons-cli, runs exactly one
 * of clean, export or query, and prints the results or writes them to XML. The constructor builds
 * every Option, doMain registers them (the three operations in a required group) and parses the
 * arguments, and executeOperation dispatches on the selected operation to AuditDB. Export reuses
 * the AbstractDOMGenerator flow: records and filePath are set, buildDocumentStructure fills
 * rootElement, and write produces the file named by getFileOut. Query output has three layouts:
 * grouped statistics, detailed records, or a short list with one line per record.
 */
package com.beldador.cbesb.common.util.runtimedb;

import com.beldador.cbesb.common.util.generators.AbstractDOMGenerator;
import com.beldador.cbesb.common.util.runtimedb.vo.AuditVO;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.OptionGroup;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.jdom.Element;
import org.jdom.Namespace;

public class AuditUtil extends AbstractDOMGenerator {
    /**
     * Holds clean, export and query as mutually exclusive choices; getSelected later tells which
     * one was given.
     */
    private OptionGroup operations = new OptionGroup();

    private Options options = new Options();

    /**
     * The option set shown in help output; clean is left out of it even though parsing still
     * accepts it.
     */
    private Options publicOptions = new Options();

    private Option clean;

    private Option export;

    private Option query;

    private Option startTime;

    private Option stopTime;

    private Option user;

    private Option session;

    private Option group;

    private Option printDetailed;

    HelpFormatter formatter;

    /**
     * Printed as the usage line by HelpFormatter whenever parsing or execution fails.
     */
    private static final String USAGE = "AuditUtil -<operation> [xml.file] [-option1 <...> -option2 <...> -option3 <...>]";

    private static final Object GROUP_HEADER = "User\t|Session ID\t\t\t\t|Start Time\t\t\t|Stop Time\t\t\t|Operations";

    private static final Object NORMAL_HEADER = "User\t|" + "Session ID\t\t\t\t|" + "Time\t\t\t\t|" + "Action Identifier\t\t\t\t\t\t|"
            + "Action Meaning";

    private static final Object SHORT_HEADER = "Time\t\t\t\t|" + "Action \t\t\t\t|" + " User Description\t\t\t|";

    /**
     * OptionBuilder is static: each hasArg/withArgName/withDescription call applies only to the
     * next create, so an option's settings must come directly before its own create call.
     */
    public AuditUtil() {
        super();

        // operations
        OptionBuilder.hasArg(false);
        clean = OptionBuilder.create("clean");

        OptionBuilder.hasArg();
        OptionBuilder.withArgName("XML FileName");
        OptionBuilder.withDescription("Export all the resords to a XML file");
        export = OptionBuilder.create("export");

        OptionBuilder.hasArg(false);
        OptionBuilder.withDescription("Query the records");
        query = OptionBuilder.create("query");

        // Options
        OptionBuilder.hasArgs(2);
        OptionBuilder.withArgName("timestamp format[YYYY-MM-DD HH:mm:SS.ddd]");
        OptionBuilder.withDescription("filter later records");
        // start and stop take two values because a timestamp contains a space; -start <date>
        // <time> arrives as two values that executeOperation joins again.
        startTime = OptionBuilder.create("start");

        OptionBuilder.hasArgs(2);
        OptionBuilder.withArgName("timestamp format[YYYY-MM-DD HH:mm:SS.ddd]");
        OptionBuilder.withDescription("filter earlier records");
        stopTime = OptionBuilder.create("stop");

        OptionBuilder.hasArg();
        OptionBuilder.withArgName("username");
        OptionBuilder.withDescription("filter only user's records");
        user = OptionBuilder.create("user");

        OptionBuilder.hasArg();
        OptionBuilder.withArgName("sessionid");
        OptionBuilder.withDescription("filter only sessions's records");
        session = OptionBuilder.create("session");

        OptionBuilder.hasArg(false);
        OptionBuilder.withDescription("Group records by User and Session and present the satatistics");
        group = OptionBuilder.create("group");

        OptionBuilder.hasArg(false);
        OptionBuilder.withDescription("print the detailed information about user Actions");
        printDetailed = OptionBuilder.create("detailed");

        formatter = new HelpFormatter();
    }

    /**
     * Set by executeExport before buildDocumentStructure reads it; it stays null unless an export
     * runs.
     */
    List<AuditVO> records = null;

    /**
     * Parse failures and failures while running the operation both print a message followed by
     * help from publicOptions, instead of propagating to the caller.
     */
    public void doMain(String[] args) {

        // Because the group is required, parsing fails when none of clean, export or query is
        // given.
        operations.setRequired(true);
        operations.addOption(clean);
        operations.addOption(export);
        operations.addOption(query);
        options.addOptionGroup(operations);

        options.addOption(stopTime);
        options.addOption(startTime);
        options.addOption(user);
        options.addOption(session);
        options.addOption(group);
        options.addOption(printDetailed);

        publicOptions.addOption(export);
        publicOptions.addOption(query);
        publicOptions.addOption(stopTime);
        publicOptions.addOption(startTime);
        publicOptions.addOption(user);
        publicOptions.addOption(session);
        publicOptions.addOption(group);
        publicOptions.addOption(printDetailed);
        CommandLineParser parser = new GnuParser();
        try {
            // parse the command line arguments
            CommandLine line = parser.parse(options, args);
            // Once parsing succeeds, the operation group knows which member was selected, and that
            // choice drives the dispatch.
            executeOperation(line);
        } catch (ParseException exp) {
            // oops, something went wrong
            System.err.println("Command line problem: " + exp.getMessage());
            formatter.printHelp(AuditUtil.USAGE, publicOptions);
        } catch (Exception e) {
            System.err.println("Execution problem: " + e.getMessage());
            formatter.printHelp(AuditUtil.USAGE, publicOptions);
        }
    }

    private void executeOperation(CommandLine line) throws Exception {
        // getSelected returns the name of the chosen operation, compared here without regard to
        // case.
        if (operations.getSelected().equalsIgnoreCase("clean")) {
            AuditDB.clean();
        } else if (operations.getSelected().equalsIgnoreCase("export")) {
            executeExport(line.getOptionValue("export"));
        } else if (operations.getSelected().equalsIgnoreCase("query")) {
            // Empty strings mean no bound, which matches AuditDB's convention for unset filters.
            String start = "";
            String stop = "";
            if (line.hasOption("start")) {
                try {
                    // The two values are read from the parsed line and joined with a space, so
                    // values X and Y become "X Y". A single value makes index 1 throw, which is
                    // reported as a format error.
                    start = line.getOptionValues("start")[0] + " " + line.getOptionValues("start")[1];
                } catch (IndexOutOfBoundsException e) {
                    throw new Exception("Incorrect start dateTime format. Follow the pattern [YYYY-MM-DD HH:mm:SS.ddd]");
                }
            }
            if (line.hasOption("stop")) {
                try {
                    stop = line.getOptionValues("stop")[0] + " " + line.getOptionValues("stop")[1];
                } catch (IndexOutOfBoundsException e) {
                    throw new Exception("Incorrect stop dateTime format. Follow the pattern [YYYY-MM-DD HH:mm:SS.ddd]");
                }
            }
            // getOptionValue gives null when the option is absent, and AuditDB then leaves that
            // filter empty.
            String user = line.getOptionValue("user");
            String sessionid = line.getOptionValue("session");

            // group takes precedence over detailed; when neither is given, the short layout is
            // used.
            if (line.hasOption("group")) {
                printGroup(AuditDB.queryGroupOnTimeSessionUser(start, stop, user, sessionid));
            } else if (line.hasOption("detailed")) {
                printNormal(AuditDB.queryTimeOnUserAndSession(start, stop, user, sessionid));
            } else {
                printShort(AuditDB.queryTimeOnUserAndSession(start, stop, user, sessionid));
            }
        }
    }

    /**
     * Each row is a map from the grouped statement, and its values are concatenated as they are,
     * so a missing column prints as null.
     */
    private void printGroup(List list) {
        System.out.println(GROUP_HEADER);
        System.out.println("----------------------------------------------------------");
        for (Object entry : list) {
            HashMap<String, Object> resultMap = (HashMap<String, Object>) entry;
            System.out.println("" + resultMap.get("USERNAME") + "\t|" + "" + resultMap.get("SESSIONID") + "\t|" + "" + resultMap.get("START") + "\t|" + ""
                    + resultMap.get("STOP") + "\t|" + "" + resultMap.get("TOTAL") + "\t|");
        }
        System.out.println("\n----------------------");
        System.out.println("Total records:" + list.size());

    }

    /**
     * Prints a session banner when the session id differs from the previous record's and a user
     * banner when the user name differs, then reprints the header after either. The counters count
     * changes, not distinct values: session ids A, B, A count 3 sessions.
     */
    private void printNormal(List<AuditVO> list) {
        String session = "";
        String user = "";
        int users = 0;
        int sessions = 0;
        int nulles = 0;
        boolean doHeader = false;
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            AuditVO auditVo = (AuditVO) iterator.next();
            if (auditVo.getSessionId() != null && !auditVo.getSessionId().equals(session)) {
                session = auditVo.getSessionId();
                System.out.println("==========================================================");
                System.out.println("[\tSession :" + session + "; From: " + auditVo.getSessionCreationTime() + "]");
                doHeader = true;
                sessions++;
            } else if (auditVo.getSessionId() == null) {
                // With session reset to empty, the next non-null id always opens a new banner
                // unless that id is itself empty.
                session = "";
                System.out.println("[\tSession :No Session]");
                doHeader = true;
                nulles++;
            }

            if (auditVo.getUserName() != null && !auditVo.getUserName().equals(user)) {
                user = auditVo.getUserName();
                System.out.println("[\tUser :" + user + ";]");
                doHeader = true;
                users++;
                System.out.println("==========================================================");
            } else if (auditVo.getUserName() == null) {
                // user becomes null here, so the next non-null user name never equals it and
                // always prints a new user banner.
                user = auditVo.getUserName();
                System.out.println("[\tUser : No User");
                doHeader = true;
                nulles++;
            }

            if (doHeader) {
                System.out.println(AuditUtil.NORMAL_HEADER);
                System.out.println("==========================================================");
                doHeader = false;
            }

            // Each record is printed through AuditVO.toStringNoGroupData, followed by a separator
            // line.
            System.out.println(auditVo.toStringNoGroupData());
            System.out.println("----------------------------------------------------------");
        }
        System.out.println("\n----------------------");
        System.out.println("Total records:" + list.size());
        System.out.println("Total sessions:" + sessions);
        System.out.println("Total users:" + users);
        System.out.println("Total nulles:" + nulles);
    }

    /**
     * Same banner and counting rules as printNormal, but each record is printed as one line with
     * its time, description and user reason, under a shorter header.
     */
    private void printShort(List<AuditVO> list) {
        String session = "";
        String user = "";
        int users = 0;
        int sessions = 0;
        int nulles = 0;
        boolean doHeader = false;
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            AuditVO auditVo = (AuditVO) iterator.next();
            if (auditVo.getSessionId() != null && !auditVo.getSessionId().equals(session)) {
                session = auditVo.getSessionId();
                System.out.println("[\t" + "Session :" + session + "; From: " + auditVo.getSessionCreationTime() + "]");
                doHeader = true;
                sessions++;
            } else if (auditVo.getSessionId() == null) {
                session = "";
                System.out.println("[\tSession :No Session]");
                doHeader = true;
                nulles++;
            }

            if (auditVo.getUserName() != null && !auditVo.getUserName().equals(user)) {
                user = auditVo.getUserName();
                System.out.println("[\tUser :" + user + ";]");
                doHeader = true;
                users++;
            } else if (auditVo.getUserName() == null) {
                user = auditVo.getUserName();
                System.out.println("[\tUser : No User");
                doHeader = true;
                nulles++;
            }

            if (doHeader) {
                System.out.println(AuditUtil.SHORT_HEADER);
                System.out.println("----------------------------------------------------------");
                doHeader = false;
            }
            System.out.println(auditVo.getActionTime() + "\t|" + auditVo.getActionDescription() + "\t|" + auditVo.getUserReason() + "\t|");
        }
        System.out.println("\n----------------------");
        System.out.println("Total records:" + list.size());
        System.out.println("Total sessions:" + sessions);
        System.out.println("Total users:" + users);
        System.out.println("Total nulls:" + nulles);
    }

    /**
     * Loads every record regardless of the query filters, sets the output path, then builds the
     * document and writes it.
     */
    private void executeExport(String optionValue) throws SQLException {
        records = AuditDB.selectAll();
        filePath = optionValue;
        buildDocumentStructure();

        write();
    }

    /**
     * Does nothing when records is null, leaving rootElement as it was. Each record becomes a
     * Record element with one child per field; values go through string concatenation, so null
     * fields are written as the text "null".
     */
    protected void buildDocumentStructure() {
        if (records != null) {
            rootElement = jdomFactory.element("Audit");
            // The root element carries a fixed namespace and a Version attribute of 1.0.
            rootElement.setNamespace(Namespace.getNamespace("http://esb.vendor.example/console/audit"));
            rootElement.setAttribute(jdomFactory.attribute("Version", "1.0"));

            for (AuditVO auditVO : records) {
                Element record = jdomFactory.element("Record");
                rootElement.addContent(record);

                record.addContent(jdomFactory.element("Id").setText("" + auditVO.getId()));

                record.addContent(jdomFactory.element("SessionId").setText("" + auditVO.getSessionId()));
                record.addContent(jdomFactory.element("SessionCreationTime").setText("" + auditVO.getSessionCreationTime()));
                record.addContent(jdomFactory.element("UserName").setText("" + auditVO.getUserName()));
                record.addContent(jdomFactory.element("UserReason").setText("" + auditVO.getUserReason()));
                record.addContent(jdomFactory.element("ActionName").setText("" + auditVO.getActionName()));
                record.addContent(jdomFactory.element("ActionTime").setText("" + auditVO.getActionTime()));
                record.addContent(jdomFactory.element("ActionDescription").setText("" + auditVO.getActionDescription()));
                record.addContent(jdomFactory.element("AdditionalData").setText("" + auditVO.getAdditionalData()));
                record.addContent(jdomFactory.element("ResultData").setText("" + auditVO.getResultData()));
                record.addContent(jdomFactory.element("HttpRequestHeader").setText("" + auditVO.getHttpRequestHeader()));

            }

        }
    }

    /**
     * Supplies the output path that write uses, which is the argument of the export option.
     */
    protected String getFileOut() {

        return filePath;
    }

    /**
     * Entry point: builds the options in the constructor and hands the raw arguments to doMain.
     */
    public static void main(String[] args) {
        AuditUtil util = new AuditUtil();
        util.doMain(args);

    }

}
