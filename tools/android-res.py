#!/usr/bin/env python3
"""Helpers of tools/aapt-link.sh.
  fwext OUT_RES ANDROID_ALL_JAR FRAMEWORK_APK   values + public.xml for the android: resources newer than framework-res
  pins R_TXT OUT_XML R.java...                  public.xml pinning the ids of the hand-written R.java files (existing resources only)
  libr FINAL_R_TXT OUT_DIR SKIP_PKGS LIBS_TXT   R classes of the libraries: their own symbols with the final ids
  manifest APP_MANIFEST OUT LIBS_TXT PACKAGE     the app manifest with each library's permissions and <application> children"""
import os, re, subprocess, sys
import xml.etree.ElementTree as ET

ANDROID = "http://schemas.android.com/apk/res/android"

def fwext(out, jar, apk):
    known = {k.replace("^attr-private", "attr") for k in re.findall(r"android:(\^?[\w-]+/[\w.]+):", subprocess.run(
        ["aapt", "dump", "resources", apk], capture_output=True, text=True).stdout)}
    kinds = ["attr", "color", "dimen", "drawable", "style", "string", "integer", "bool", "id"]
    values, public, seen = [], [], set()
    for kind in kinds:
        text = subprocess.run(["javap", "-cp", jar, "-constants", f"android.R${kind}"], capture_output=True, text=True).stdout
        for name, value in re.findall(r"public static final int (\w+) = (-?\d+);", text):
            if f"{kind}/{name}" in known and kind != "style" or f"{kind}/{name}" in seen:
                continue
            seen.add(f"{kind}/{name}")
            res = name.replace("_", ".") if kind == "style" else name
            if kind == "style" and f"style/{res}" in known:
                continue
            body = {"attr": f'<attr name="{res}"/>', "color": f'<color name="{res}">#000000</color>',
                    "dimen": f'<dimen name="{res}">0dp</dimen>', "drawable": f'<drawable name="{res}">#00000000</drawable>',
                    "style": f'<style name="{res}" parent=""/>', "string": f'<string name="{res}">{res}</string>',
                    "integer": f'<integer name="{res}">0</integer>', "bool": f'<bool name="{res}">false</bool>',
                    "id": f'<item type="id" name="{res}"/>'}[kind]
            values.append(body)
            public.append(f'<public type="{kind}" name="{res}" id="0x{int(value) & 0xffffffff:08x}"/>')
    os.makedirs(f"{out}/values", exist_ok=True)
    with open(f"{out}/values/values.xml", "w") as f:
        f.write("<resources>\n" + "\n".join(values) + "\n</resources>\n")
    with open(f"{out}/values/public.xml", "w") as f:
        f.write("<resources>\n" + "\n".join(public) + "\n</resources>\n")

def read_r_txt(path):
    return [l.rstrip("\n") for l in open(path) if l.strip()]

def pins(r_txt, out, *r_java):
    existing = {(l.split()[1], l.split()[2]) for l in read_r_txt(r_txt) if l.split()[1] != "styleable"}
    pinned, lines = {}, []
    for path in r_java:
        kind = None
        for line in open(path):
            m = re.search(r"static final class (\w+)", line)
            if m:
                kind = m.group(1)
                continue
            m = re.search(r"public static int (\w+) = (-?\d+);", line)
            if m and kind != "styleable":
                key, value = (kind, m.group(1)), int(m.group(2))
                if key in pinned:
                    if pinned[key] != value:
                        print(f"pins: {kind}/{key[1]} has two ids in the R.java files", file=sys.stderr)
                    continue
                pinned[key] = value
                if key in existing:
                    lines.append(f'<public type="{kind}" name="{key[1]}" id="0x{value:08x}"/>')
    with open(out, "w") as f:
        f.write("<resources>\n" + "\n".join(lines) + "\n</resources>\n")

def libr(final_r_txt, out, skip, libs_txt):
    final = {}
    for l in read_r_txt(final_r_txt):
        p = l.split(" ", 3)
        final[(p[1], p[2])] = l
    by_pkg = {}
    for line in open(libs_txt):
        _, pkg, folder = line.split()
        r = os.path.join(folder, "R.txt")
        if pkg in skip.split(",") or not os.path.exists(r):
            continue
        by_pkg.setdefault(pkg, set()).update((l.split()[1], l.split()[2]) for l in read_r_txt(r))
    for pkg, symbols in by_pkg.items():
        classes = {}
        for key in sorted(symbols):
            l = final.get(key)
            if l is None:
                continue
            jtype, kind, name, value = l.split(" ", 3)
            jtype = "int[]" if jtype == "int[]" else "int"
            classes.setdefault(kind, []).append(f"    public static {jtype} {name} = {value};")
        d = os.path.join(out, *pkg.split("."))
        os.makedirs(d, exist_ok=True)
        with open(os.path.join(d, "R.java"), "w") as f:
            f.write(f"package {pkg};\n\npublic final class R {{\n")
            for kind, fields in classes.items():
                f.write(f"  public static final class {kind} {{\n" + "\n".join(fields) + "\n  }\n")
            f.write("}\n")

def manifest(app, out, libs_txt, package):
    ET.register_namespace("android", ANDROID)
    ET.register_namespace("tools", "http://schemas.android.com/tools")
    root = ET.parse(app).getroot()
    application = root.find("application")
    key = lambda e: (e.tag, e.get(f"{{{ANDROID}}}name"))
    def merge(into, children):
        for child in children:
            same = next((c for c in into if key(c) == key(child) and child.get(f"{{{ANDROID}}}name")), None)
            if same is None:
                into.append(child)
            elif child.tag != "uses-permission":
                merge(same, list(child))
    for line in open(libs_txt):
        m = os.path.join(line.split()[2], "AndroidManifest.xml")
        if not os.path.exists(m):
            continue
        lib = ET.parse(m).getroot()
        for e in lib.iter():
            name = e.get(f"{{{ANDROID}}}name")
            if e.tag in ("activity", "service", "receiver", "provider") and name and name.startswith("."):
                e.set(f"{{{ANDROID}}}name", lib.get("package") + name)
        merge(root, [e for e in lib if e.tag in ("uses-permission", "permission", "queries")])
        if lib.find("application") is not None:
            merge(application, list(lib.find("application")))
    for parent in root.iter():  # tools:node="remove" in the app manifest drops what a library brings under that name
        for child in [c for c in parent if c.get("{http://schemas.android.com/tools}node") == "remove"]:
            parent.remove(child)
    text = ET.tostring(root, encoding="unicode").replace("${applicationId}", package)
    text = re.sub(r'\s+tools:\w+="[^"]*"', "", text)
    with open(out, "w") as f:
        f.write(text)

if __name__ == "__main__":
    {"fwext": fwext, "pins": pins, "libr": libr, "manifest": manifest}[sys.argv[1]](*sys.argv[2:])
