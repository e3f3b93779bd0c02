package lorlara.tresos.autosar2.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;

import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.attribute.XPathAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.resource.StreamResource;
import lorlara.tresos.example.ArxmlExample;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * Reads, writes and compares ARXML files through ASParserFactory, the way the host tool joins the plug-in.
 */
final class ArxmlTestSupport {

	static final ASParserFactory FACTORY = new ASParserFactory();

	private ArxmlTestSupport() {
	}

	/** A test data file under src/test/resources/arxml/PKG/. */
	static Path data(String pkg, String name) {
		try {
			// getResource gives null for a missing file, and Paths.get on the URI works only while
			// the resources are plain files, not packed in a jar.
			return Paths.get(ArxmlTestSupport.class.getResource("/arxml/" + pkg + "/" + name).toURI());
		} catch (URISyntaxException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** A copy of a test data file with one text replaced, for the error paths. */
	static Path broken(Path dir, Path source, String text, String replacement) {
		try {
			String content = Files.readString(source, StandardCharsets.UTF_8);
			// Without this check a text that is not there leaves the copy unchanged, and an
			// error-path test would quietly run on intact data.
			assertTrue(content.contains(text), "test data holds " + text);
			// The copy is named after its source, so a second call on the same source in the same
			// directory overwrites the first; chained calls get "broken-broken-" names.
			Path target = dir.resolve("broken-" + source.getFileName());
			Files.writeString(target, content.replace(text, replacement), StandardCharsets.UTF_8);
			return target;
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	static List<INode> read(ContentType ct, Path file, DataModel schema, Map<String, String> options, OperationStatus status)
			throws InvalidOperationException {
		// The cast is needed for parse with options, schema, monitor and status.
		List<INode> roots = ((ASParser) FACTORY.createReader(new StreamResource(file, ct)))
				.parse(options, schema, new NullProgressMonitor(), status);
		// A failed parse may give null; an empty list keeps callers such as the isEmpty check in
		// roundTrip working.
		roots = roots == null ? new ArrayList<INode>() : roots;
		// The trees are put in a model as the start example does; modelOf and write take
		// getDataModel of the first root afterwards.
		ArxmlExample.modelOf(roots, status);
		return roots;
	}

	static List<INode> read(ContentType ct, Path file, DataModel schema, OperationStatus status) throws InvalidOperationException {
		return read(ct, file, schema, new HashMap<String, String>(), status);
	}

	/** The model that read put the trees in, e.g. to hand definitions in as the schema. */
	static DataModel modelOf(List<INode> roots) {
		// Throws IndexOutOfBoundsException on an empty list, and looks at the first root only.
		return roots.get(0).getDataModel();
	}

	static void write(ContentType ct, Path file, List<INode> roots, DataModel schema, Map<String, String> options, OperationStatus status)
			throws InvalidOperationException {
		// definitions are written against their own model, as the start example does
		FACTORY.createWriter(new StreamResource(file, ct)).write(roots, options, schema != null ? schema : modelOf(roots), status);
	}

	/** The node trees as the start example prints them. */
	static String dump(List<INode> roots) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush is on and both sides use UTF-8, so the text read back holds every printed
		// line, non-ASCII names included.
		PrintStream out = new PrintStream(bytes, true, StandardCharsets.UTF_8);
		for (INode root : roots) {
			ArxmlExample.printTree(root, "", out);
		}
		return bytes.toString(StandardCharsets.UTF_8);
	}

	/** Every status that is not OK, one line each. */
	static String problems(OperationStatus status) {
		StringBuilder text = new StringBuilder();
		for (OperationStatus each : status.getAllStatuses()) {
			// Each status is judged by its own severity, not by what its children report.
			if (each.getOwnSeverity() != IStatus.OK) {
				text.append(each).append('\n');
			}
		}
		return text.toString();
	}

	static void assertOk(OperationStatus status) {
		// The message lists every problem, so a failure shows why.
		assertTrue(status.isOk(), problems(status));
	}

	/** True when a status of this code is in the tree. */
	static boolean has(OperationStatus status, String code) {
		// Only the code is compared, at any severity, so warnings count as well as errors.
		for (OperationStatus each : status.getAllStatuses()) {
			if (code.equals(each.getCode())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the file (against the schema, when given), writes it back with validation, re-reads the written
	 * file and checks that both trees are the same and no step gave an error. Returns the tree that was read.
	 */
	static List<INode> roundTrip(ContentType ct, Path file, DataModel schema, Path dir) throws InvalidOperationException {
		// One status runs through all steps; it is checked after each step so a failure points at
		// the step that caused it.
		OperationStatus status = OperationStatus.getOkStatus();
		List<INode> roots = read(ct, file, schema, status);
		assertOk(status);
		assertTrue(!roots.isEmpty(), "a tree is read from " + file);
		Path written = dir.resolve("written-" + file.getFileName());
		write(ct, written, roots, schema, validation(), status);
		assertOk(status);
		List<INode> again = read(ct, written, schema, status);
		assertOk(status);
		// The dump leaves some data out; writtenAgainIsTheSame compares the written text for that.
		assertEquals(dump(roots), dump(again), "the written file re-reads to the same tree");
		return roots;
	}

	/** The version's definitions, read without error, as the schema model for its values. */
	static DataModel definitions(String pkg, ContentType ct) throws Exception {
		OperationStatus status = OperationStatus.getOkStatus();
		List<INode> roots = read(ct, data(pkg, "defs.arxml"), null, status);
		assertOk(status);
		return modelOf(roots);
	}

	static Map<String, String> validation() {
		Map<String, String> options = new HashMap<String, String>();
		// The writer takes the option as the string "true".
		options.put("validation", "true");
		return options;
	}

	/**
	 * Reads the file that the round trip wrote, writes it once more and checks that the second file is the same
	 * text as the first, so what the tree dump leaves out (defaults, ranges, destinations) survived too.
	 */
	static String writtenAgainIsTheSame(ContentType ct, Path dir, String name, DataModel schema) throws Exception {
		// Needs roundTrip to have written "written-" plus the same name into the same directory
		// first.
		Path first = dir.resolve("written-" + name);
		Path second = dir.resolve("again-" + name);
		OperationStatus status = OperationStatus.getOkStatus();
		write(ct, second, read(ct, first, schema, status), schema, validation(), status);
		assertOk(status);
		String text = Files.readString(first, StandardCharsets.UTF_8);
		// The second write is compared with the first, not with the test data, whose layout the
		// writer does not keep.
		assertEquals(text, Files.readString(second, StandardCharsets.UTF_8));
		// Two empty files would also compare equal.
		assertFalse(text.isEmpty());
		return text;
	}

	static INode find(INode node, String name) {
		return find(node, each -> name.equals(each.getName()));
	}

	/**
	 * Depth first, parent before children; returns the first match, or null when none matches.
	 */
	static INode find(INode node, Predicate<INode> test) {
		if (test.test(node)) {
			return node;
		}
		for (INode child : node.getChilds()) {
			INode found = find(child, test);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * A write that fails beside a calculated attribute reports its own error, not a failed job: once with a calculated
	 * MIN on the list LISTED that cannot be evaluated (written as a value, default multiplicities skipped), once
	 * with a calculated RANGE on ENUMERATION, whose LITERAL holds two UUIDs.
	 */
	static void writeErrorsBesideCalculatedAttributesAreReported(String pkg, ContentType ct, String listed,
			String enumeration, String literal, Path dir) throws Exception {
		OperationStatus status = OperationStatus.getOkStatus();
		List<INode> defs = read(ct, data(pkg, "defs.arxml"), null, status);
		XPathAttribute min = new XPathAttribute(IAttributeConstants.ATTR_MIN, null);
		// The MIN is computed from "../Max", a calculated attribute whose evaluation fails while
		// writing.
		min.addTest("../Max", null, null);
		((ISchemaNode) find(defs.get(0), listed)).setDataAttribute(min, status);
		write(ct, dir.resolve("out.arxml"), defs, null,
				Map.of("writeXPathAttributes", "true", "skipDefaultMultiplicityAttributes", "true"), status);
		assertTrue(has(status, ASPathOperationStatus.CODE_CALCULATED_ATTRIBUTE_ERROR), problems(status));

		// A fresh status and a fresh read, so the first case's error and changed MIN do not reach
		// the second case.
		status = OperationStatus.getOkStatus();
		defs = read(ct, data(pkg, "defs.arxml"), null, status);
		XPathAttribute range = new XPathAttribute(IAttributeConstants.ATTR_RANGE, null);
		range.addTest("../Modes", null, null);
		((ISchemaNode) find(defs.get(0), enumeration)).setDataAttribute(range, status);
		// Two UUIDs on one literal; with writeUUIDs on, this must give the max occurrence error.
		find(defs.get(0), literal).setAttribute(IAutosarConstants.ATTR_UUID, new String[] { "u1", "u2" }, status);
		write(ct, dir.resolve("out.arxml"), defs, null, Map.of("writeUUIDs", "true"), status);
		assertTrue(has(status, ParserOperationStatus.CODE_VIOLATED_MAX_OCCURENCE_ATTRIBUTE), problems(status));
	}
}
