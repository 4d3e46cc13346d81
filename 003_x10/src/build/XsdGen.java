/*
 * Build-time helper, not part of the module's jar: exec-maven-plugin runs it as a single source file
 * (java -cp xmlbeans.jar XsdGen.java ...) in generate-sources. It compiles the module's schemas with
 * XMLBeans into Java sources plus the binary type system, under the type-system name the checked-in
 * interfaces load, and drops each generated source that is already checked in.
 * Arguments: schema folder, generated source folder, generated resource folder, type-system name,
 * checked-in source folder.
 */
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.apache.xmlbeans.impl.tool.SchemaCompiler;

public class XsdGen
{
	public static void main(String[] args) throws Exception
	{
		SchemaCompiler.Parameters params = new SchemaCompiler.Parameters();
		params.setXsdFiles(new File(args[0]).listFiles((dir, name) -> name.endsWith(".xsd")));
		params.setSrcDir(new File(args[1]));
		params.setClassesDir(new File(args[2]));
		params.setName(args[3]);
		params.setNojavac(true); // scomp's own javac step fails on JDK 17; Maven compiles the sources
		params.setQuiet(true);
		List errors = new ArrayList();
		params.setErrorListener(errors);
		if (!SchemaCompiler.compile(params))
			throw new IllegalStateException("schema compilation failed: " + errors);

		Path src = Path.of(args[1]), checkedIn = Path.of(args[4]);
		try (Stream<Path> files = Files.walk(src))
		{
			for (Path p : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator)
				if (Files.exists(checkedIn.resolve(src.relativize(p))))
					Files.delete(p);
		}
	}
}
