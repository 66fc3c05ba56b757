#!/usr/bin/env python3
"""Android part of the Maven build: unpacks AARs, runs Debian's aapt, writes R classes and Robolectric's config.

usage: android.py main|test BUILD_DIR
"""
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.zalnolix.egarage'
# packages whose R the app's code imports for its own resources
EXTRA_R = ['com.netease.nim.uikit', 'com.sudao.basemodule', 'com.facebook']
LSTAR = '0x0101055c'


def unpack_classes(aar, out):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                with z.open(name) as jar, zipfile.ZipFile(jar) as j:
                    for entry in j.namelist():
                        if entry.endswith('.class') and not entry.startswith('META-INF/'):
                            j.extract(entry, out)


def expand_macros(text, macros):
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    return re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], text)


def clean_values(text):
    text = re.sub(r'<id name=', '<item type="id" name=', text)
    text = re.sub(r'<item type="id" name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)

    def styleable(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr\b[^>]*\bname="([^"]+)"', line)
            if a:
                name = a.group(1)
                if name == 'android:lStar' or name in seen:
                    if '/>' in line:
                        continue
                seen.add(name)
                if name.startswith('android:'):
                    line = re.sub(r'\s+format="[^"]*"', '', line)
            out.append(line)
        return '\n'.join(out)
    return re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', styleable, text, flags=re.S)


def copy_res(src, dst):
    macros = {}
    for f in glob.glob(os.path.join(src, 'values*', '*.xml')):
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()))
    for d in os.listdir(src):
        v = re.search(r'-v(\d+)$', d)
        if v and int(v.group(1)) > 29:
            continue
        for f in glob.glob(os.path.join(src, d, '*')):
            os.makedirs(os.path.join(dst, d), exist_ok=True)
            target = os.path.join(dst, d, os.path.basename(f))
            if f.endswith('.xml'):
                text = expand_macros(open(f, encoding='utf-8').read(), macros)
                if d.startswith('values'):
                    text = clean_values(text)
                else:
                    text = text.replace('"@id/', '"@+id/')
                open(target, 'w', encoding='utf-8').write(text)
            else:
                shutil.copy(f, target)


def package_of(manifest):
    return re.search(r'package="([^"]+)"', manifest).group(1)


def fix_lstar(r_java):
    """Debian's aapt has no android:lStar; put it back into ColorStateListItem for androidx.core."""
    m = re.search(r'public static (final )?int\[\] ColorStateListItem\s*=\s*\{([^}]*)\};', r_java)
    if not m:
        return r_java
    attrs = [a.strip() for a in m.group(2).split(',') if a.strip()]
    names = re.findall(r'public static (?:final )?int ColorStateListItem_(\w+)\s*=\s*(\d+);', r_java)
    by_index = {int(i): n for n, i in names}
    ordered = [by_index[i] for i in range(len(attrs))]
    pairs = sorted(zip([int(a, 16) for a in attrs] + [int(LSTAR, 16)], ordered + ['android_lStar']))
    fields = ''.join('public static final int ColorStateListItem_%s=%d;\n    ' % (n, i) for i, (_, n) in enumerate(pairs))
    array = 'public static %sint[] ColorStateListItem={%s};' % (m.group(1) or '', ', '.join('0x%08x' % a for a, _ in pairs))
    r_java = re.sub(r'\s*public static (?:final )?int ColorStateListItem_\w+\s*=\s*\d+;', '', r_java)
    return r_java.replace(m.group(0), fields + array)


def main():
    mode, build = sys.argv[1], sys.argv[2]
    base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
    aars = sorted(glob.glob(os.path.join(build, 'aar-files', mode, '*.aar')))
    classes = os.path.join(build, 'classes' if mode == 'main' else 'test-classes')
    os.makedirs(classes, exist_ok=True)
    for aar in aars:
        unpack_classes(aar, classes)
    if mode == 'test':
        tools = os.path.join(classes, 'com', 'android', 'tools')
        os.makedirs(tools, exist_ok=True)
        with open(os.path.join(tools, 'test_config.properties'), 'w') as f:
            f.write('android_merged_manifest=%s\n' % os.path.join(base, 'src', 'main', 'AndroidManifest.xml'))
            f.write('android_resource_apk=%s\n' % os.path.join(build, 'resources.ap_'))
            f.write('android_custom_package=%s\n' % APP_PACKAGE)
        return
    res_root = os.path.join(build, 'aar-res')
    shutil.rmtree(res_root, ignore_errors=True)
    res_dirs, packages = [], []
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            packages.append(package_of(z.read('AndroidManifest.xml').decode('utf-8')))
            entries = [e for e in z.namelist() if e.startswith('res/') and not e.endswith('/')]
            if not entries:
                continue
            raw = os.path.join(res_root, 'raw', name)
            for e in entries:
                z.extract(e, raw)
        clean = os.path.join(res_root, name)
        copy_res(os.path.join(raw, 'res'), clean)
        res_dirs.append(clean)
    gen = os.path.join(build, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(base, 'src', 'main', 'AndroidManifest.xml'), '-I', FRAMEWORK,
           '-S', os.path.join(base, 'src', 'main', 'res')]
    for d in res_dirs:
        cmd += ['-S', d]
    cmd += ['-J', gen, '-F', os.path.join(build, 'resources.ap_')]
    subprocess.run(cmd, check=True)
    r_path = os.path.join(gen, *APP_PACKAGE.split('.'), 'R.java')
    r_java = open(r_path, encoding='utf-8').read()
    r_java = r_java.replace('public static final class', 'public static class')
    r_java = fix_lstar(r_java)
    open(r_path, 'w', encoding='utf-8').write(r_java)
    kinds = re.findall(r'public static class (\w+) \{', r_java)
    for pkg in sorted(set(packages + EXTRA_R) - {APP_PACKAGE}):
        d = os.path.join(gen, *pkg.split('.'))
        os.makedirs(d, exist_ok=True)
        body = ''.join('    public static final class %s extends %s.R.%s {}\n' % (k, APP_PACKAGE, k) for k in kinds)
        open(os.path.join(d, 'R.java'), 'w').write('package %s;\n\npublic final class R {\n%s}\n' % (pkg, body))


if __name__ == '__main__':
    main()
