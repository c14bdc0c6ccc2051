// Stand-in for an obfuscated library type (the image display options that LookImageActivity keeps in
// a field; name kept as it is). Nothing is called on it.
package a.a.a.b;

public class d_2 {
}
